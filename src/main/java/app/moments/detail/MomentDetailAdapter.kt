/*
 * Builds the rows of a moment detail screen: an optional moment row, then either one no-comment
 * row or a comment header, a row hosting a nested comment list, and a load-more footer. Callers
 * push data in through setMoment and setComments. Each of these rebuilds the itemCount and
 * itemTypes bookkeeping that getItemCount and getItemViewType read, then notifies RecyclerView.
 * The nested CommentAdapter is created by CommentListHolder and stored here, so addComment can
 * insert into it directly without changing this adapter's rows. MomentHolder binds the moment's
 * user, audio, text, images, location and likes, and forwards every user action to
 * MomentDetailPresenter, while playingPosition carries audio state across rebinds.
 */
package app.moments.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.cache.base.LoadMoreViewHolder
import app.callstate.UserSession
import app.gender.AvatarStyler
import app.moments.detail2.MomentDetailPresenter
import app.settings.AppSettings
import app.ui.util.PictureType
import app.ui.util.formatDateString
import app.ui.util.formatTimestamp
import app.ui.util.getLengthDimen
import app.ui.util.orDefault
import app.ui.util.loadCircle
import app.ui.util.setVisibleOrGone
import app.ui.util.clickJitter
import app.ui.util.clickJitterLong
import app.ui.util.isOnlineText
import app.ui.util.ellipsize
import kotlinx.android.synthetic.main.moments_item_detail.view.*
import me.zennerel.common.widget.ExpandableTextView
import me.zennerel.core.weight.MomentsGridImageView
import app.service.ServiceRegistry
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsComment
import me.zennerel.model.data.user.UserGender
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.moments.R

/**
 * The context inflates every row layout and resolves colors. The presenter receives all user
 * actions and is also handed to the nested CommentAdapter.
 */
class MomentDetailAdapter(
        private val context: Context,
        private val mPresenter: MomentDetailPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only through setMoment and nulled by clearMoment. rebuildItems reads it to decide
     * whether row 0 is the moment row.
     */
    private var moment: Moment? = null
    /**
     * The same list object is given to the nested list on bind. rebuildItems inserts topComment at
     * index 0 of this list, so the caller's list is changed in place.
     */
    var comments: MutableList<MomentsComment>? = null
    /**
     * When it is non-null, rebuildItems puts it at the front of comments and drops one later entry
     * with the same commentId.
     */
    var topComment: MomentsComment? = null

    /**
     * Kept equal to itemTypes.size at the end of every method that changes either of them.
     */
    private var itemCount = 0
    /**
     * Holds one view type per row, indexed by adapter position, and getItemViewType reads it
     * directly.
     */
    private var itemTypes = arrayListOf<Int>()

    /**
     * Refers to the location guide that is fading out. It is cleared when the fade ends or when
     * the location is tapped, so a tap can hide the guide at once.
     */
    private var guideView: ImageView? = null
    /**
     * Passed to the footer on each bind. setLoadingMore changes it without notifying, so the
     * footer shows a new value only at its next bind.
     */
    private var loadingMore = false
    /**
     * Set by CommentListHolder's init, not by this class. It stays null until that row is first
     * created, and while it is null the non-empty path of addComment does nothing.
     */
    private var commentsAdapter: CommentAdapter? = null
    /**
     * Pixel size of one unit, used to size liker avatars. Each avatar is 22 units square, with
     * left margins of 5, 16 and 27 units, so neighbouring avatars overlap by 11 units.
     */
    private var dpUnit = getLengthDimen(1)
    /**
     * 添加点击播放效果， 通过记录正在播放的位置以判断需要刷新的位置
     */
    var playingPosition = -1


    /**
     * These codes are stored in itemTypes and matched in onCreateViewHolder. Any code not listed
     * there, including ITEM_TYPE_COMMENT_LIST, falls to the comment-list holder.
     */
    companion object {
        val ITEM_TYPE_MOMENT = 0
        val ITEM_TYPE_NO_COMMENT = 1
        val ITEM_TYPE_COMMENT_HEADER = 2
        val ITEM_TYPE_COMMENT_LIST = 3
        val ITEM_TYPE_LOAD_MORE = 4
    }

    /**
     * Reports the flag last set by setLoadingMore.
     */
    fun isLoadingMore(): Boolean {
        return loadingMore
    }

    override fun getItemCount() = itemCount

    /**
     * Falls back to RecyclerView's default type 0 only when itemTypes is empty. At the end of
     * every update itemCount is also 0 in that case, so this branch only guards against an empty
     * list.
     */
    override fun getItemViewType(position: Int) = if (itemTypes.size > 0) {
        itemTypes[position]
    } else {
        super.getItemViewType(position)
    }

    /**
     * Accessor for the context passed in at construction.
     */
    fun getContext(): Context {
        return context
    }

    /**
     * Accessor for the presenter passed in at construction.
     */
    fun getPresenter(): MomentDetailPresenter {
        return mPresenter
    }


    /**
     * Each type gets its own layout except ITEM_TYPE_NO_COMMENT. It reuses the comment header
     * layout and differs only in showing tv_no_comment_tips.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        ITEM_TYPE_MOMENT -> MomentHolder(LayoutInflater.from(context).inflate(R.layout.moments_item_detail, parent, false))
        ITEM_TYPE_COMMENT_HEADER -> CommentHeaderHolder(LayoutInflater.from(context).inflate(R.layout.moments_item_detail_comment_header, parent, false))
        ITEM_TYPE_NO_COMMENT -> EmptyCommentHolder(LayoutInflater.from(context).inflate(R.layout.moments_item_detail_comment_header, parent, false))
        ITEM_TYPE_LOAD_MORE -> LoadMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.moments_layout_load_more, parent, false))
        else -> CommentListHolder(LayoutInflater.from(context).inflate(R.layout.moments_item_detail_comment, parent, false))
    }


    /**
     * Dispatches on the holder class rather than the position. The moment row receives its
     * position so audio can be compared with playingPosition, and the footer gets the comment
     * count with a total of 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is MomentHolder -> holder.bind(moment, position)
            is CommentHeaderHolder -> holder.hideEmptyTips()
            is EmptyCommentHolder -> holder.showEmptyTips()
            is LoadMoreViewHolder -> holder.updateFooter(loadingMore, comments?.size ?: 0, totalCount = 0)
            is CommentListHolder -> holder.bindComments(comments)
        }
    }

    /**
     * Rebuilds the rows so the moment row is counted, then refreshes only position 0.
     */
    fun setMoment(moment: Moment) {
        this.moment = moment
        rebuildItems()
        notifyItemChanged(0)
    }

    /**
     * Leaves itemTypes and itemCount unchanged, so row 0 rebinds with a null moment, which
     * MomentHolder.bind skips.
     */
    fun clearMoment() {
        this.moment = null
        notifyItemChanged(0)
    }

    /**
     * The top comment is stored before the rebuild because rebuildItems reads both values.
     */
    fun setComments(comments: MutableList<MomentsComment>?, top: MomentsComment?) {
        this.topComment = top
        this.comments = comments
        rebuildItems()
        // The row count can change here, so every row is refreshed.
        notifyDataSetChanged()
    }

    fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
    }

    /**
     * Empties the caller's list in place and drops every row, including the moment row, until the
     * next rebuild.
     */
    fun clearComments() {
        this.topComment = null
        this.comments?.clear()
        itemCount = 0
        itemTypes.clear()
        notifyDataSetChanged()
    }

    /**
     * Two paths. If the empty-state row is showing, the new comment becomes the whole list and the
     * rows are rebuilt. Otherwise it goes straight into the nested adapter and this adapter's row
     * count stays the same.
     */
    fun addComment(comment: MomentsComment) {
        if (itemTypes.contains(ITEM_TYPE_NO_COMMENT)) {
            itemTypes.clear()
            setComments(mutableListOf(comment), null)
        } else {
            // Size of the nested adapter's list, or 0 when that adapter or its list does not exist
            // yet.
            var current = commentsAdapter?.commentList?.run {
                size
            } ?: 0

            // If the presenter reports the first nested comment as the current one, the new
            // comment goes in at index 1 so that comment stays first; otherwise it goes in at
            // index 0. The id "-1" is used when the first entry has no id.
            if (current > 0 && mPresenter.isCurrentComment(commentsAdapter?.commentList?.get(0)?.commentId ?: "-1")) {
                commentsAdapter?.insertComment(comment, 1)
            } else {
                commentsAdapter?.insertComment(comment, 0)
            }

        }
    }

    /**
     * Row order is fixed. The optional moment row comes first. Then there is either one
     * ITEM_TYPE_NO_COMMENT row, or header, list and load-more rows. With a moment and comments,
     * the types are [0, 2, 3, 4] and the count is 4. Both itemCount and itemTypes are reset here.
     */
    fun rebuildItems() {
        // With no moment, no top comment and an empty list, the result is [1] with a count of 1.
        // With no moment and some comments it is [2, 3, 4] with a count of 3.
        itemCount = 0
        itemTypes.clear()
        if (null != moment) {
            ++itemCount
            itemTypes.add(ITEM_TYPE_MOMENT)
        }
        if (null != topComment) {
            // If comments is null, nothing is inserted, but a top comment alone still yields the
            // three comment rows, and the nested list is then bound to null.
            comments?.add(0, topComment!!)
            removeDuplicateComment()
        }
        // Either a top comment or at least one comment is enough to produce the header, list and
        // footer rows.
        if (null == topComment && (comments?.size ?: 0) == 0) {
            ++itemCount
            itemTypes.add(ITEM_TYPE_NO_COMMENT)
            return
        }
        ++itemCount
        itemTypes.add(ITEM_TYPE_COMMENT_HEADER)

        ++itemCount
        itemTypes.add(ITEM_TYPE_COMMENT_LIST)

        ++itemCount
        itemTypes.add(ITEM_TYPE_LOAD_MORE)
    }

    /**
     * Acts only when comment rows exist. It clears the whole comment list, not only the top entry,
     * so the rebuild yields the no-comment row.
     */
    fun removeTopComment() {
        if (itemTypes.contains(ITEM_TYPE_COMMENT_HEADER)) {
            this.topComment = null
            comments?.clear()
            itemTypes.clear()
            rebuildItems()
            notifyDataSetChanged()
        }
    }

    /**
     * Scans from index 1 because index 0 holds the top comment just inserted. It removes only the
     * first later entry with a matching commentId, then stops, which also avoids reading past the
     * shortened list. A null top id becomes "" and a null list id becomes "-1", so two null ids
     * never match. For example, ids [a, b, a, c] with top a become [a, b, c].
     */
    fun removeDuplicateComment() {
        var count = comments?.size ?: 0
        if (count > 1) {
            for (i in 1 until count) {
                var cid = topComment?.commentId ?: ""
                if (cid == (comments?.get(i)?.commentId ?: "-1")) {
                    comments?.removeAt(i)
                    break
                }
            }
        }
    }


    /**
     * Liked and unliked states differ only in icon and text color. Both helpers are applied
     * together with setLikeCount.
     */
    fun showLiked(iv: ImageView, tv: TextView) {
        iv.setImageResource(R.drawable.moments_like_selected)
        tv.setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c3))
    }

    fun showUnliked(iv: ImageView, tv: TextView) {
        iv.setImageResource(R.drawable.moments_like_default)
        tv.setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c9))
    }

    /**
     * A count of zero or less shows the praise label instead of a number; for example, 3 shows "3"
     * and 0 shows the label.
     */
    fun setLikeCount(tv: TextView, count: Int) {
        if (count > 0) {
            tv.text = count.toString()
        } else {
            tv.text = tv.context.getString(R.string.moments_praise)
        }
    }

    /**
     * Floors the value at 0. Unliking a count that is already 0 therefore keeps it at 0 rather
     * than -1.
     */
    fun clampPosition(num: Int) = if (num < 0) {
        0
    } else {
        num
    }


    /**
     * Binds the single moment row. Every listener is reattached on each bind and captures the
     * bound moment and position.
     */
    inner class MomentHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var contentWidth = 0

        init {
            // Screen width minus the item margin on both sides, computed once per holder and given
            // to the image grid. For example, a 1080 px screen with a 16 px margin gives 1048.
            contentWidth = context.resources.displayMetrics.widthPixels - context.resources.getDimensionPixelSize(R.dimen.moment_item_margin) * 2
        }

        /**
         * Updates the row before asking the presenter. Unliking lowers likersTotal, floored at 0,
         * and calls cancelLikeMoment. Liking plays the animation, raises the count by one and
         * calls likeMoment. The moment is changed in place, so a later rebind shows the same
         * state.
         */
        private fun toggleLike(moment: Moment) {
            if (moment.attitude == 1) {
                moment.attitude = 0
                showUnliked(itemView.iv_like, itemView.tv_like_num)
                moment.likersTotal = clampPosition(moment.likersTotal - 1)
                setLikeCount(itemView.tv_like_num, moment.likersTotal)
                mPresenter.cancelLikeMoment(moment.momentId)
            } else {

                // Cancelling first leaves at most one like animation in the presenter's shared
                // slot when taps come quickly.
                mPresenter.ivAnimator?.cancel()
                mPresenter.ivAnimator = mPresenter.createLikeAnimation(itemView.iv_like)
                mPresenter.ivAnimator?.start()

                moment.attitude = 1
                showLiked(itemView.iv_like, itemView.tv_like_num)
                // The label is set from likersTotal + 1 before the field itself is raised, so both
                // end at the same number; for example, 4 becomes 5 in both.
                setLikeCount(itemView.tv_like_num, moment.likersTotal + 1)
                moment.likersTotal = moment.likersTotal + 1
                mPresenter.likeMoment(moment.momentId, moment)
            }
        }


        /**
         * Does nothing for a null moment, so the views keep whatever they showed before.
         */
        fun bind(moment: Moment?, position: Int) {

            moment?.let {

                // Tells the presenter on every bind whether trackSource is the message box value.
                mPresenter.setFromMessageBox("feed_message_box" == mPresenter.trackSource)

                // Copies the moment's anonymity and ownership flags onto its user object, changing
                // the shared model.
                if (null != moment.user) {
                    moment.user?.isAnonymous = moment.isAnonymous
                }

                if (null!=  moment.user) {
                    moment.user?.isOwner = moment.isOwner
                }


                val user = moment.user
                val userId = user?.userId.orDefault()
                val nickName = moment.user?.name.orDefault()
                // A contact note saved for this user id takes the place of the nickname.
                val markNickName = UserSession.getContactNoteOrDefault(userId, nickName)

                val styler = AvatarStyler(itemView.iv_avatar)
                styler.setAvatar(user?.avatar.orDefault())
                itemView.iv_avatar.setAvatarFrame(user?.frameUrl)
                // The online badge text is derived from the user's last login time.
                styler.setOnlineBadge(formatDateString(user?.loginTime).isOnlineText())

                if (user?.gender == UserGender.MALE.value) {
                    itemView.iv_gender.setImageResource(R.drawable.gender_male)
                } else {
                    itemView.iv_gender.setImageResource(R.drawable.gender_female)
                }

                // A tap on the avatar calls reportComment with the row position and the owner,
                // anonymity and user id values.
                itemView.iv_avatar.clickJitter {
                    mPresenter.reportComment(position, moment.isOwner, moment.isAnonymous, moment.user?.userId.orDefault())
                }

                itemView.tv_name.text = markNickName?.ellipsize(8)

                itemView.iv_fresh.setVisibleOrGone(user?.isFresh.orDefault())
                itemView.iv_capacity.setVisibleOrGone(user?.isVIP.orDefault())

                itemView.tv_create_time.text = formatTimestamp(moment.createdTime)

//                語音
                itemView.apv_moment.setVisibleOrGone(!moment.audio?.url.isNullOrBlank())
                moment.audio?.let {
                    itemView.apv_moment.audioUrl = it.url.orDefault()
                    itemView.apv_moment.duration = it.duration
                }
                // The audio view is reset unless this row is the one marked as playing. A rebind
                // of the marked row calls onPrepared2 instead.
                if (position != playingPosition) {
                    itemView.apv_moment.resetPlayback()
                } else {
                    itemView.apv_moment.onPrepared2()
                }
                // A tap on the marked row resets it and clears the marker to -1. A tap on any
                // other row marks this position. Either way the row rebinds, and the lambda
                // returns true only when this tap marked the row. For example, with -1 and
                // position 0, the marker becomes 0 and the lambda returns true.
                itemView.apv_moment.onClick = {
                    val flag = playingPosition == position
                    if (flag) {
                        itemView.apv_moment.resetPlayback()
                        playingPosition = -1
                        notifyItemChanged(position)
                    } else {
                        playingPosition = position
                        notifyItemChanged(position)
                    }
                    !flag
                }
                // When playback ends, the marker is cleared and the row rebinds, which takes the
                // reset branch.
                itemView.apv_moment.playEnd = { playingPosition = -1; notifyItemChanged(position) }

//                貼文主題
                itemView.tv_moment_topic.setVisibleOrGone(!moment.topic?.content.isNullOrEmpty())
                itemView.tv_moment_topic.text = moment.topic?.content.orDefault()
                itemView.tv_moment_topic.clickJitter {
                    mPresenter.openTopicPage(moment.topic?.topicId.orDefault(), moment.topic?.content.orDefault())
                }

                // Only owners see the scope icon. Scope 1 and scope 2 pick drawables, and any
                // other scope passes resource 0, which leaves the image empty.
                if (moment.isOwner) {
                    itemView.iv_item_permission.visibility = View.VISIBLE
                    itemView.iv_item_permission.setImageResource(when (moment.scope) {
                        1 -> {
                            R.drawable.moment_permission_friend
                        }
                        2 -> {
                            R.drawable.moment_permission_private
                        }
                        else -> {
                            0
                        }
                    })
                } else {
                    itemView?.iv_item_permission?.visibility = View.GONE
                }

                val currentId = UserSession.currentUserId

                // The relationship button is hidden on the viewer's own moment and on anonymous
                // moments.
                if (moment.user?.userId == currentId || moment.isAnonymous) {
                    itemView.tv_relationship.visibility = View.GONE
                } else {

                    itemView.tv_relationship.visibility = View.VISIBLE
                    // Stranger-type and follower values show an active like button, friend values
                    // show a chat button, and a followee shows a disabled label with its listener
                    // removed.
                    when (moment.user?.relationship) {
                        UserRelationship.STRANGE.value,
                        UserRelationship.STRANGE_BLOCK.value,
                        UserRelationship.STRANGE_BE_BLOCKED.value,
                        UserRelationship.STRANGE_BLOCK_INTER.value,
                        UserRelationship.FOLLOWER.value -> {

                            itemView.tv_relationship.text = context.getString(R.string.moments_like)
                            itemView.tv_relationship.setTextColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c23))
                            itemView.tv_relationship.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moments_relationship_like, 0, 0, 0)
                            itemView.tv_relationship.setBackgroundResource(R.drawable.moments_relationship_enable)
                            itemView.tv_relationship
                                    .clickJitterLong {
                                        moment.user?.let {
                                            // This branch also needs a non-empty momentId before
                                            // showing the user actions; the friend branch does not
                                            // check it.
                                            if (!moment.momentId.isNullOrEmpty()) {
                                                mPresenter.showUserActions(it)
                                            }
                                        }
                                    }
                        }

                        UserRelationship.FRIEND.value, UserRelationship.FRIEND_BLOCK.value, UserRelationship.FRIEND_BE_BLOCKED.value, UserRelationship.FRIEND_BLOCK_INTER.value -> {

                            itemView.tv_relationship.text = context.getString(R.string.moments_chat)
                            itemView.tv_relationship.setTextColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c23))
                            itemView.tv_relationship.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moments_relationship_chat, 0, 0, 0)
                            itemView.tv_relationship.setBackgroundResource(R.drawable.moments_relationship_enable)

                            itemView.tv_relationship.clickJitter {
                                moment.user?.let {
                                    mPresenter.showUserActions(it)
                                }
                            }

                        }

                        UserRelationship.FOLLOWEE.value -> {
                            itemView.tv_relationship.text = context.getString(R.string.moments_had_like)
                            itemView.tv_relationship.setTextColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c8))
                            itemView.tv_relationship.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            itemView.tv_relationship.setBackgroundResource(R.drawable.moments_relationship_disable)
                            itemView.tv_relationship.setOnClickListener(null)
                        }

                        else -> {
                        }

                    }
                }

                val content = moment.content

                // Null or empty content hides the view. Otherwise the rich text is set with the
                // at-users and the current user id, a tap on text that cannot expand calls
                // resetToComment, and the inner text view gets the presenter's listener.
                if (content.isNullOrEmpty()) {
                    itemView?.v_expandable_content?.visibility = View.GONE
                } else {
                    itemView?.v_expandable_content?.visibility = View.VISIBLE
                    itemView.v_expandable_content?.setRichText(moment.content, moment.atUsers, UserSession.currentUserId)
                    itemView.v_expandable_content?.setOnUnexpandableTextClickListener(object : ExpandableTextView.OnUnexpandableTextClickListener {
                        override fun onClick(view: View) {
                            mPresenter.resetToComment()
                        }
                    })

                    // 设置文字点击事件
                    itemView.v_expandable_content?.richTextView?.run {
                        mPresenter.setRichTextListener(this)
                    }
                }




                // A non-empty location gets its icons, background and padding set in code, and it
                // starts the one-time guide.
                if (moment.location.isNullOrEmpty()) {
                    itemView.tv_location.visibility = View.GONE

                } else {
                    itemView.tv_location.visibility = View.VISIBLE
                    itemView.tv_location.text = moment.location

                    itemView.tv_location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moments_location_detail, 0, R.drawable.moments_location_enter, 0)
                    itemView.tv_location.setBackgroundResource(R.drawable.shape_c12_r10_rounded)
                    itemView.tv_location.setPadding(getLengthDimen(4), getLengthDimen(2), getLengthDimen(4), getLengthDimen(2))

                    showLocationGuide(itemView)

                }

                // This listener is set even when the location row is hidden. A tap first hides and
                // forgets any guide still showing, then opens the location.
                itemView.tv_location.clickJitter {
                    guideView?.let {
                        it.visibility = View.GONE
                        guideView = null
                    }

                    mPresenter.openLocation(moment.momentId.orDefault(), moment.location.orDefault())
                }

                // The grid is shown only when there is at least one image. Otherwise its listener
                // is removed before it is hidden.
                if (moment.images?.size.orDefault() > 0) {
                    itemView?.giv_moment_images?.visibility = View.VISIBLE
                    itemView?.giv_moment_images?.bindImages(moment.images, contentWidth, true)
                    itemView.giv_moment_images?.setOnItemClickListener(object : MomentsGridImageView.OnItemClickListener {
                        override fun onItemClick(index: Int) = mPresenter.showImages(moment.images, index)
                    })
                } else {
                    itemView.giv_moment_images?.setOnItemClickListener(null)
                    itemView?.giv_moment_images?.visibility = View.GONE
                }


                // A positive count replaces the comment label with the number.
                if (moment.commentsTotal > 0) {
                    itemView.tv_comment.text = moment.commentsTotal.toString()
                } else {
                    itemView.tv_comment.setText(R.string.moment_comment)
                }

                val likers = moment.likers

                // Only the owner sees liker avatars, drawn for at most the first three likers. The
                // container is emptied first so that rebinds do not add avatars on top of the old
                // ones.
                if (moment.isOwner && likers != null && likers.size > 0) {

                    itemView.rl_likers_container.removeAllViews()

                    likers.forEachIndexed { index, user ->
                        if (index > 2){
                            return@forEachIndexed
                        }
                       val iv = ImageView(context)
                        when (index){
                            0->{
                                itemView.rl_likers_container.addView(iv, FrameLayout.LayoutParams(dpUnit * 22,dpUnit * 22).apply {
                                    leftMargin = dpUnit * 5
                                })
                            }
                     1->{
                         itemView.rl_likers_container.addView(iv, FrameLayout.LayoutParams(dpUnit * 22,dpUnit * 22).apply {
                             leftMargin = dpUnit * 16
                         })
                     }
                            else->{
                                itemView.rl_likers_container.addView(iv, FrameLayout.LayoutParams(dpUnit * 22,dpUnit * 22).apply {
                                    leftMargin = dpUnit * 27
                                })
                            }
                        }
                   iv.loadCircle(user.avatar.orDefault(), PictureType.AVATAR)
                    }

                    itemView.rl_likers_container.clickJitter {
                        // Calls openMomentsByTopic with the moment id. Nothing happens when the
                        // registry has no moment service.
                        ServiceRegistry.momentService?.openMomentsByTopic(itemView.context, moment.momentId.orEmpty())
                    }


                } else {
                    itemView.rl_likers_container.removeAllViews()
                    itemView.rl_likers_container.setOnClickListener(null)
                }

                if (moment.attitude == 1) {
                    showLiked(itemView.iv_like, itemView.tv_like_num)
                } else {
                    showUnliked(itemView.iv_like, itemView.tv_like_num)
                }
                setLikeCount(itemView.tv_like_num, moment.likersTotal)

                itemView.iv_like.clickJitter {
                    toggleLike(moment)
                }

                itemView.tv_like_num.clickJitter {
                    toggleLike(moment)
                }

                // The audio text row is visible only when the audio content is non-empty.
                if (!moment.audio?.content.isNullOrEmpty()) {
                    itemView.tv_moment_audio_text.visibility = View.VISIBLE
                    itemView.tv_moment_audio_text.text = moment.audio?.content
                } else {
                    itemView.tv_moment_audio_text.visibility = View.GONE
                }

                // The options callback updates only the scope icon, using the same 1 and 2 mapping
                // as the bind.
                itemView.iv_more.clickJitter {
                    // the callback receives the newly chosen visibility scope
                    mPresenter.handleMomentOptions(true, moment) { scope ->
                        itemView.iv_item_permission.setImageResource(when (scope) {
                            1 -> R.drawable.moment_permission_friend
                            2 -> R.drawable.moment_permission_private
                            else -> 0
                        })
                    }
                }

                // A tap on the row background calls resetToComment.
                itemView.clickJitter {
                    mPresenter.resetToComment()
                }

                // Keeps at most three official topics; for example, five topics show the first
                // three.
                val topics = moment.officialTopic.orDefault().let {
                    if (it.size <= 3) {
                        moment.officialTopic.orDefault()
                    } else {
                        moment.officialTopic.orDefault().take(3)
                    }
                }
                // A new OfficialTopicAdapter is built on every bind. Tapping an item opens that
                // topic by its id and name.
                itemView.rv_tag.adapter = OfficialTopicAdapter(context, topics) { datas, position ->
                    mPresenter.openTopic(datas[position].topicId, datas[position].topicName.orDefault())
                }

            }

        }

        /**
         * Returns at once once the settings flag is set. Otherwise it shows iv_location_guide and
         * fades it out over 5000 ms after a 2000 ms delay. It keeps the view in guideView, which
         * the fade's end listener clears again. The flag is written 400 ms later, so later binds
         * skip the guide.
         */
        private fun showLocationGuide(itemView: View) {
            if (AppSettings.momentsHasShownLocationFilterGuide) return
            itemView?.findViewById<ImageView?>(R.id.iv_location_guide)?.let {
                it.visibility = View.VISIBLE
                it.animate().alpha(0f)
                        .setDuration(5000)
                        .setStartDelay(2000)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                guideView = null
                            }
                        })
                guideView = it

                it.postDelayed({
                    AppSettings.momentsHasShownLocationFilterGuide = true
                }, 400)
            }

        }


    }

    /**
     * Called from CommentListHolder's init, so each newly created holder replaces the stored
     * adapter.
     */
    fun setCommentsAdapter(commentsAdapter: CommentAdapter?) {
        this.commentsAdapter = commentsAdapter
    }

    fun getCommentsAdapter(): CommentAdapter? {
        return commentsAdapter
    }

    /**
     * Each new holder builds its own CommentAdapter and registers it with the outer adapter, so
     * addComment targets the list of the most recently created holder.
     */
    inner class CommentListHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        init {
            itemView.rcv_moment_comment.layoutManager = LinearLayoutManager(rootView.context)
            (itemView.rcv_moment_comment?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            setCommentsAdapter(CommentAdapter(rootView.context, mPresenter))
            itemView.rcv_moment_comment?.adapter = getCommentsAdapter()
        }

        /**
         * Hands the whole list and the presenter's moment id to the nested adapter on every bind,
         * including binds after notifyDataSetChanged.
         */
        fun bindComments(comments: MutableList<MomentsComment>?) {
            getCommentsAdapter()?.replaceComments(comments, mPresenter.momentId)
        }
    }

    /**
     * Shares its layout with EmptyCommentHolder and differs only in keeping the tips view hidden.
     */
    inner class CommentHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun hideEmptyTips() {
            itemView.tv_no_comment_tips.visibility = View.GONE
        }
    }

    /**
     * Used for ITEM_TYPE_NO_COMMENT, the single comment row shown when there are no comments.
     */
    inner class EmptyCommentHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun showEmptyTips() {
            itemView.tv_no_comment_tips.visibility = View.VISIBLE
        }
    }
}
