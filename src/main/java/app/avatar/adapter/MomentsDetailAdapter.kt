/*
 * Binds a moment list into detail rows: each row shows the post date, scope icon, anonymous label,
 * topic, rich text, location, image grid, comment count, like state, liker avatars and a voice
 * clip, and sends taps to MomentsPresenter. LoadMoreAdapter supplies the items list and calls
 * createItemViewHolder and bindItemViewHolder, which hand off to ViewHolder.bindData. The adapter
 * holds the state shared by all rows: which row's audio is playing, the previous one, and one like
 * animator, so starting a like bounce cancels any bounce still running on another row. Like taps
 * change the Moment object right away, before the presenter is told.
 */
package app.avatar.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder
import app.callstate.Core
import app.callstate.UserSession
import app.download.DateUtil
import app.label.edit2.MomentsPresenter
import app.ui.util.PictureType
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault

import me.zennerel.common.widget.AudioPlayView
import me.zennerel.common.widget.ExpandableTextView
import me.zennerel.common.widget.RichTextView
import me.zennerel.core.weight.MomentsGridImageView
import me.zennerel.model.data.lordanor.Audio
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsTopic
import me.zennerel.model.data.moments.MomentsUser
import me.zennerel.user.R

/**
 * Every row uses the same context-derived spans and content width, so they are built once here
 * instead of once per bind.
 */
class MomentsDetailAdapter(context: Context, private val presenter: MomentsPresenter) : LoadMoreAdapter<Moment, BaseViewHolder>() {


    private val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.zennerel_color_c7))
    private val sizeSpan = AbsoluteSizeSpan(context.resources.getDimensionPixelSize(R.dimen.zennerel_font_f9))
    private val boldSpan = StyleSpan(Typeface.BOLD)
    /**
     * Screen width in pixels minus getLengthDimen(86); it is passed to the image grid as the width
     * it lays images out in.
     */
    private var contentWidth = context.resources.displayMetrics.widthPixels - getLengthDimen(86)
    /**
     * Adapter position of the row whose audio is playing, or -1 when none is; a rebind compares it
     * with the row's position to pick resetPlayback or onPrepared2.
     */
    private var playingPosition = -1
    /**
     * Set when a row starts playing and read when playback ends, to tell whether the clip that
     * ended belongs to the row still marked as playing.
     */
    private var previousPlayingPosition = -1
    private var likeAnimator: AnimatorSet? = null

    /**
     * Cancelling first means a new tap cuts short any bounce still running, even on another row,
     * before the new animator replaces the shared field.
     */
    fun playLikeAnimation(target: ImageView) {
        likeAnimator?.cancel()
        likeAnimator = createLikeAnimator(target)
        likeAnimator?.start()
    }




    /**
     * One view type only, so every row inflates the same detail layout.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_moments_item_detail, parent, false))
    }


    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is ViewHolder)
            holder.bindData(position)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindData(position: Int) {
            // The Moment comes from the adapter's items by the position passed in; every listener
            // set below keeps this moment and position from this bind.
            val moment = items[position]
            // Copies the moment's anonymous and owner flags onto its user object, so any later
            // code that reads that object sees the same flags.
            moment.user?.let {
                it.isAnonymous = moment.isAnonymous
                it.isOwner = moment.isOwner
            }
            // createdTime is multiplied by 1000 before DateUtil gets it; fields[2] is used as the
            // day, [0] and [1] as year and month, [3] and [4] as hour and minute.
            val fields = DateUtil.getDateFields(moment.createdTime * 1000L)
            val day = fields[2].toString()
            val text = itemView.context.getString(R.string.user_like_ri, day)
            val spannableStr = SpannableStringBuilder(text)
            // All three spans cover characters 0 to day.length, so they style the day only if the
            // formatted string starts with it; for day "7" only the first character gets the
            // colour, size and bold.
            spannableStr.setSpan(colorSpan, 0, day.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStr.setSpan(sizeSpan, 0, day.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStr.setSpan(boldSpan, 0, day.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextView>(R.id.tv_date).text = spannableStr
            // Month and minute are zero-padded to two digits: fields 9 and 5 give "9:05" below,
            // and year 5 with month 7 gives "5.07" here.
            itemView.findViewById<TextView>(R.id.tv_year_month).text = String.format("%d.%02d", fields[0], fields[1])
            itemView.findViewById<TextView>(R.id.tv_time).text = String.format("%d:%02d", fields[3], fields[4])
            // The scope icon is visible only on the viewer's own moments; scope 1 and 2 choose the
            // friend and private icons.
            itemView.findViewById<AppCompatImageView>(R.id.iv_item_permission).setVisibleOrGone(moment.isOwner)
            itemView.findViewById<AppCompatImageView>(R.id.iv_item_permission)
                .setImageResource(when (moment.scope) {
                    1 -> R.drawable.moment_permission_friend
                    2 -> R.drawable.moment_permission_private
                    else -> 0
                })
            val resource = itemView.context.resources
            val momentUser = moment.user
            var nickName = ""
            val mBinding2 = itemView.findViewById<TextView>(R.id.tv_anonymous)
            //用户id为0或为当前用户时，匿名动态显示 user_vest 文案，否则为空
            if ((momentUser?.userId == 0) || (momentUser?.userId == app.callstate.UserSession.currentUserId)) {
                nickName = if (moment.isAnonymous) {
                    resource.getString(R.string.user_vest)
                } else {
                    ""
                }
                mBinding2.text = nickName
            } else {
                mBinding2.text = ""
            }
            itemView.findViewById<ImageView>(R.id.iv_top).visibility = if (moment.isTop) View.VISIBLE else View.GONE
            // The dot beside the date is chosen by the anonymous flag; setCompoundDrawables draws
            // nothing without bounds, so they are set to the drawable's minimum size first.
            val dateDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, if (moment.isAnonymous) R.drawable.shape_c10_12dp_oval else R.drawable.shape_c1_12dp_oval)
            dateDrawable?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            }
            itemView.findViewById<TextView>(R.id.tv_date).setCompoundDrawables(dateDrawable, null, null, null)
            // A blank or missing topic hides the topic view; otherwise it shows the text and opens
            // that topic on tap.
            if (moment.topic?.content.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_moment_topic).setVisibleOrGone(false)
            } else {
                moment.topic?.let { topic: MomentsTopic ->
                    itemView.findViewById<TextView>(R.id.tv_moment_topic).setVisibleOrGone(true)
                    itemView.findViewById<TextView>(R.id.tv_moment_topic).text = topic.content
                    itemView.findViewById<TextView>(R.id.tv_moment_topic).setOnClickListener {
                        presenter.openTopic(topic.topicId, stringOrDefault(topic.content))
                    }
                }
            }
            //判断是否有内容
            if (moment.content.isNullOrEmpty()) {
                itemView.findViewById<ExpandableTextView>(R.id.v_expandable_content).visibility = View.GONE
            } else {
                itemView.findViewById<ExpandableTextView>(R.id.v_expandable_content).visibility = View.VISIBLE
                // The current user id goes to setRichText with the mentioned users.
                itemView.findViewById<ExpandableTextView>(R.id.v_expandable_content).setRichText(moment.content, moment.atUsers, app.callstate.UserSession.currentUserId)
                // A tap on text that cannot expand opens the moment detail, as a tap on the whole
                // row does.
                itemView.findViewById<ExpandableTextView>(R.id.v_expandable_content).setOnUnexpandableTextClickListener {
                    presenter.openMomentDetail(moment, position)
                }
                itemView.findViewById<ExpandableTextView>(R.id.v_expandable_content).getRichTextView()?.setOnRichTextClickListener(object : RichTextView.OnRichTextClickListener {
                    override fun onTopicClick(topicId: Int, topicContent: String) {
                        presenter.openTopic(topicId, topicContent)
                    }

                    override fun onWebClick(content: String) {
                        presenter.openUrl(content)
                    }

                    override fun onOperationClick(operationContent: String) {
                        presenter.openWebView(operationContent)
                    }

                    // The user object from the rich text is cast to MomentsUser; null flags become
                    // the booleanOrDefault default before the report dialog gets them.
                    override fun onUserClick(userId: Int, user: Any?) {
                        val mUser: MomentsUser? = (user as MomentsUser?)
                        val isUserOwner = booleanOrDefault(mUser?.isOwner)
                        val isUserAnonymous = booleanOrDefault(mUser?.isAnonymous)
                        presenter.showReportDialog(0, isUserOwner, isUserAnonymous, userId)
                    }

                    override fun onLiveClick(roomId: String) {
                        presenter.openLiveRoom(roomId, "personal_feed")
                    }
                })
            }
            //搜索地址
            if (moment.location.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_location).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_location).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_location).text = moment.location
            }
            // The location listener is set on every bind, whether or not a location is shown.
            itemView.findViewById<TextView>(R.id.tv_location).setOnClickListener {
                presenter.openLocation(moment.momentId ?: "", moment.location ?: "")
            }
            //九宫图片
            if ((moment.images?.size ?: 0) > 0) {
                itemView.findViewById<MomentsGridImageView>(R.id.giv_moment_images).visibility = View.VISIBLE
                itemView.findViewById<MomentsGridImageView>(R.id.giv_moment_images).bindImages(moment.images, contentWidth)
                itemView.findViewById<MomentsGridImageView>(R.id.giv_moment_images).setOnItemClickListener(object : MomentsGridImageView.OnItemClickListener {
                    override fun onItemClick(index: Int) {
                        presenter.openImagePager(moment.images, index)
                    }
                })
            } else {
                // The listener is cleared when there are no images, so a recycled row cannot open
                // the images of the moment it showed before.
                itemView.findViewById<MomentsGridImageView>(R.id.giv_moment_images).setOnItemClickListener(null)
                itemView.findViewById<MomentsGridImageView>(R.id.giv_moment_images).visibility = View.GONE
            }

            // Global flags hide the comment count; when shown, zero comments show the generic
            // comment label instead of "0".
            if (Core.AppContextHolder.isCommentHidden() || Core.AppContextHolder.isCommentDisabled()) {
                itemView.findViewById<TextView>(R.id.tv_comment).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_comment).visibility = View.VISIBLE
                if (moment.commentsTotal > 0) {
                    itemView.findViewById<TextView>(R.id.tv_comment).text = "${moment.commentsTotal}"
                } else {
                    itemView.findViewById<TextView>(R.id.tv_comment).setText(R.string.moment_comment)
                }
            }
            itemView.findViewById<ConstraintLayout>(R.id.ll_whole_area).setOnClickListener {
                presenter.openMomentDetail(moment, position)
            }
            //点赞设置
            if (moment.attitude == presenter.getAttitudeLike()) {
                showLiked()
            } else {
                showUnliked()
            }
            //点赞数量设置
            bindLikeCount(moment.likersTotal)
            // Like taps update the moment and the row first, then tell the presenter, so the row
            // changes without waiting for it.
            itemView.findViewById<ImageView>(R.id.iv_like).clickJitter {
                if (moment.attitude == presenter.getAttitudeLike()) {
                    moment.attitude = presenter.getPosition()
                    // Unliking a count already at 0 gives -1, which is clamped back to 0.
                    moment.likersTotal = clampNonNegative(moment.likersTotal - 1)
                    this.showUnliked()
                    this.bindLikeCount(moment.likersTotal)
                    presenter.cancelLike(moment.momentId)
                } else {
                    moment.attitude = presenter.getAttitudeLike()
                    moment.likersTotal = moment.likersTotal + 1
                    // Only liking plays the bounce; unliking just swaps the icon.
                    playLikeAnimation(itemView.findViewById(R.id.iv_like))
                    this.showLiked()
                    this.bindLikeCount(moment.likersTotal)
                    presenter.likeMoment(moment.momentId, moment)
                }
            }
            //处理点赞用户头像列表
            val likers = moment.likers
            // Liker avatars are shown only on the viewer's own moments. Old avatars are removed
            // first, since a recycled row may still hold the previous moment's.
            if (moment.isOwner && likers?.isNotEmpty() == true) {
                itemView.findViewById<FrameLayout>(R.id.rl_likers_container).removeAllViews()
                // At most three avatars, 22 units wide, with left margins 5, 16 and 27, so each
                // one is 11 units past the last and they overlap.
                val min = likers.size.coerceAtMost(3)
                for (index in 0 until min) {
                    val likeUser = likers[index]
                    val imageView = ImageView(itemView.context)
                    val layoutParams = RelativeLayout.LayoutParams(getLengthDimen(22), getLengthDimen(22))
                    layoutParams.leftMargin = getLengthDimen(when (index) {
                        0 -> 5
                        1 -> 16
                        else -> 27
                    })
                    itemView.findViewById<FrameLayout>(R.id.rl_likers_container).addView(imageView, layoutParams)
                    imageView.loadCircle(stringOrDefault(likeUser.avatar), PictureType.AVATAR)
                }
                itemView.findViewById<FrameLayout>(R.id.rl_likers_container).setOnClickListener {
                    presenter.trackMomentClick(moment)
                }
            } else {
                itemView.findViewById<FrameLayout>(R.id.rl_likers_container).removeAllViews()
                itemView.findViewById<FrameLayout>(R.id.rl_likers_container).setOnClickListener(null)
            }

            val audioPlayView = itemView.findViewById<AudioPlayView>(R.id.apv_moment_user)
            val audio: Audio? = moment.audio
            // Without audio both the player and its transcript are hidden.
            if (audio != null) {
                if (audio.content.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tv_moment_voice_text).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_moment_voice_text).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_moment_voice_text).text = audio.content
                }
                audioPlayView.visibility = View.VISIBLE
                audioPlayView.audioUrl = stringOrDefault(audio.url)
                audioPlayView.duration = intOrDefault(audio.duration)

                // Only the row that matches playingPosition is put in the prepared state; every
                // other row is reset, which stops a recycled view from showing old playback.
                if (position != playingPosition) {
                    audioPlayView.resetPlayback()
                } else {
                    audioPlayView.onPrepared2()
                }
                // The returned Boolean goes back to AudioPlayView: false when this row was playing
                // and is stopped, true when it becomes the playing row.
                audioPlayView.onClick = {
                    val currentPlayPosition = playingPosition
                    if (playingPosition == position) {
                        audioPlayView.resetPlayback()
                        playingPosition = -1
                        notifyItemChanged(position)
                        false
                    } else {
                        playingPosition = position
                        // Tapping row 5 while row 3 plays stores 3 here and refreshes rows 3 and
                        // 5, so row 3 rebinds into a reset state. With nothing playing, the row's
                        // own position is stored.
                        previousPlayingPosition = if (currentPlayPosition != -1) currentPlayPosition else position
                        // currentPlayPosition may be -1 or past the end of the list after it
                        // shrinks; only valid indices are refreshed.
                        if (currentPlayPosition in items.indices) {
                            notifyItemChanged(currentPlayPosition)
                        }
                        notifyItemChanged(position)
                        presenter.setAttitude(position)
                        true
                    }
                }
                // After a switch from row 3 to row 5, playingPosition 5 and previous 3 differ, so
                // the first end event only moves previous to 5. The next end event finds them
                // equal, clears playback, passes -1 to setAttitude and refreshes that row.
                audioPlayView.playEnd = {
                    if (playingPosition == previousPlayingPosition) {
                        playingPosition = -1
                        presenter.setAttitude(-1)
                        if (previousPlayingPosition in items.indices) {
                            notifyItemChanged(previousPlayingPosition)
                        }
                    } else {
                        previousPlayingPosition = playingPosition
                    }
                }
            } else {
                itemView.findViewById<AudioPlayView>(R.id.apv_moment_user).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_moment_voice_text).visibility = View.GONE
            }

            //更多内容
            itemView.findViewById<ImageView>(R.id.iv_item_more).clickJitter {
                presenter.openMomentEditor(moment, position)
            }
        }

        /**
         * Unliked icon and the grey like-count colour; showLiked below is its counterpart.
         */
        private fun showUnliked() {
            itemView.findViewById<ImageView>(R.id.iv_like)
                .setImageResource(R.drawable.moments_like_default)
            itemView.findViewById<TextView>(R.id.tv_like_num).setTextColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c9))
        }

        private fun showLiked() {
            itemView.findViewById<ImageView>(R.id.iv_like)
                .setImageResource(R.drawable.moments_like_selected)
            itemView.findViewById<TextView>(R.id.tv_like_num).setTextColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c3))
        }

        /**
         * Keeps a like count from showing a negative value after an unlike.
         */
        private fun clampNonNegative(value: Int): Int {
            return if (value < 0) 0 else value
        }

        /**
         * Zero or a negative count shows the generic like label instead of a number.
         */
        private fun bindLikeCount(likes: Int) {
            if (likes > 0) {
                itemView.findViewById<TextView>(R.id.tv_like_num).text = "${likes}"
            } else {
                itemView.findViewById<TextView>(R.id.tv_like_num).text = itemView.context.getString(R.string.user_moment_zan)
            }
        }


    }


    /**
     * Scales the view from 1.5 to 1 on both axes together for 300 ms; the interpolator decides how
     * far through that range the view is at each moment.
     */
    private fun createLikeAnimator(view: ImageView): AnimatorSet {
        val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.5f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.5f, 1f)
        val animator = AnimatorSet()
        animator?.duration = 300
        // The class extends BounceInterpolator but overrides getInterpolation, so only the curve
        // below is used.
        animator?.interpolator = object : BounceInterpolator() {
            private fun easeQuadratic(time: Float): Float {
                return time * time * 8f
            }

            // Piecewise 8·(t−c)² curves on t scaled by 1.1226. At t = 0.3535 the first gives about 1.0, the second
            // bottoms at 0.7 at t = 0.54719, and the third bottoms at 0.9 at t = 0.8526.
            override fun getInterpolation(timeFraction: Float): Float {
                // Progress 0.7 means a scale of 1.5 minus 0.5 × 0.7, which is 1.15, so the curve's
                // dips push the view back above its resting size.
                val progress: Float
                val t = timeFraction * 1.1226f
                if (t < 0.3535f) {
                    progress = easeQuadratic(t)
                } else if (t < 0.7408f) {
                    progress = 0.7f + easeQuadratic(t - 0.54719f)
                } else if (t < 0.9644f) {
                    progress = 0.9f + easeQuadratic(t - 0.8526f)
                } else {
                    // At the end of the animation t is 1.1226, and 0.95 + 8 × (0.0791)² is about
                    // 1.00005, so the view settles at its normal scale.
                    progress = 0.95f + easeQuadratic(t - 1.0435f)
                }
                return progress
            }
        }
        animator?.playTogether(scaleXAnimator, scaleYAnimator)
        // The target is set on the set as well as on each animator, so both scale animators act on
        // the view passed in.
        animator?.setTarget(view)
        return animator
    }



}
