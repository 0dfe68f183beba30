/*
 * Binds one moment row in a feed. bindData puts the item's Moment into the generated binding, then
 * fills the author avatar, likers, visibility icon, relationship button, text, images, voice clip
 * and topic tags in a fixed order. bindType runs last so it can override earlier steps for TAG and
 * TOPIC feeds. Clicks either open screens through ServiceRegistry.momentService or reach the
 * abstract callbacks at the bottom, which a subclass implements. One instance holds state shared
 * by every row it binds: the playing and pending voice rows and the running like animation.
 */
package app.moments.delegate

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.BounceInterpolator
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.callstate.AppConfig
import app.callstate.UserSession
import app.base.BaseBindingItemBinder
import app.gender.AvatarStyler
import app.moments.MomentItem
import app.moments.MomentType
import app.moments.MomentsSettings
import app.moments.binding.MomentItemBinding
import app.moments.detail.OfficialTopicAdapter
import app.service.ServiceRegistry
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.formatDateString
import app.ui.util.formatTimestamp
import app.ui.util.intOrDefault
import app.ui.util.isOnlineText
import app.ui.util.lengthDimension
import app.ui.util.listOrDefault
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.widget.RichTextView
import me.zennerel.core.weight.MomentsGridImageView
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentsUser
import me.zennerel.model.data.moments.OfficialTopic
import me.zennerel.model.data.user.UserGender
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.moments.R

/**
 * 动态列表的绑定
 *
 * @param momentType  [MomentType]
 *
 * @param tagStyle  传给标签列表的参数，TAG 类型下也用于把对应话题排到前面，默认 -1
 */
abstract class MomentDelegate(private val momentType: MomentType, private val tagStyle: Int = -1) : BaseBindingItemBinder<MomentItem, MomentItemBinding>() {
    /**
     * Every moment type inflates the same layout; the type only changes what bindType adjusts
     * after the common binding.
     */
    private val layoutRes: Int = R.layout.moments_delegate_friend
    override fun getLayoutId() = layoutRes

    /** 当前播放语音的索引 */
    private var playingIndex: Int = -1

    /** 上一个播放语音的索引 */
    private var pendingIndex: Int = -1

    /** 点赞动画 */
    private var likeAnimator: AnimatorSet? = null

    /**
     * Rows are reused for other moments, so each bind sets every view it touches. hiddenLevel is
     * true when the author has no liveId or the app is in review mode. Then the gender icon shows
     * and the living flag given to AvatarStyler is false. Example: an author with a liveId,
     * outside review, gets the gender icon hidden and setLivingState(..., true).
     */
    override fun bindData(binding: MomentItemBinding, data: MomentItem, position: Int) {
        val moment = data.moment
        binding.setItem(moment)

        val hiddenLevel = moment.user?.liveId.isNullOrEmpty() || AppConfig.isInReview
        binding.ivGender.visibility = if (hiddenLevel) View.VISIBLE else View.GONE
        val styler = AvatarStyler(binding.ivAvatar)
        // Any gender value other than MALE, including a null user, is styled as FEMALE.
        styler.setLivingState(if (moment.user?.gender == UserGender.MALE.value) UserGender.MALE else UserGender.FEMALE, !hiddenLevel)
        moment.user?.avatar?.let { styler.setAvatar(it) }
        // Online state is judged from the author's last login time, first turned into a date
        // string.
        val isOnline = isOnlineText(formatDateString(moment.user?.loginTime))
        styler.setOnlineBadge(isOnline)
        binding.ivAvatar.setAvatarFrame(moment.user?.frameUrl)

        // set likers data
        bindLikers(binding, moment)
        bindPermission(binding, moment, position)
        bindContent(binding, moment, position)
        bindImages(binding, moment, position)
        bindAudio(binding, moment, position)
        bindTags(binding, moment)

        // 绑定点击事件
        bindActions(binding, moment, position)
        // Must stay after bindTags and bindContent. For TAG it replaces the tag adapter, and for
        // TOPIC it hides the topic label and clears the living state set above.
        bindType(binding, moment)
    }

    private fun bindType(b: MomentItemBinding, moment: Moment) {
        when (momentType) {
          MomentType.TAG -> {
              // Despite its name this holds the official topic list, empty when the moment has
              // none.
              val isOfficial = moment.officialTopic.listOrDefault()
              bindTags(b, moment, prioritizeTopic(isOfficial, tagStyle))
          }
          MomentType.TOPIC -> {
              // 话题
              b.ivGender.visibility = View.VISIBLE
              b.tvMomentTopic.visibility = View.GONE
              // A null gender with false clears the living styling that bindData applied.
              AvatarStyler(b.ivAvatar).setLivingState(null, false)
          }
          else -> {
          }
        }
    }

    /**
     * Shows the visibility icon only on the viewer's own moments, then decides whether the follow
     * or chat button appears.
     */
    private fun bindPermission(b: MomentItemBinding, moment: Moment, position: Int) {
        // 动态权限
        if (moment.isOwner) {
            b.ivItemPermission.visibility = View.VISIBLE
            // Scope 1 and 2 get icons. Any other scope maps to resource 0, which leaves the icon
            // view with no image.
            val icon = when (moment.scope) {
                1 -> {
                    R.drawable.moment_permission_friend
                }
                2 -> {
                    R.drawable.moment_permission_private
                }
                else -> 0
            }
            b.ivItemPermission.setImageResource(icon)
        } else {
            b.ivItemPermission.visibility = View.GONE
        }

        // 关系维护
        if (moment.user?.userId != UserSession.currentUserId && !moment.isAnonymous) {
            b.tvRelationship.visibility = View.VISIBLE
            bindRelationship(moment, position, b.tvRelationship, moment.user?.relationship)
        } else {
            b.tvRelationship.visibility = View.GONE
        }
    }

    private fun bindContent(b: MomentItemBinding, moment: Moment, position: Int) {
        // The topic label appears only when the topic has text; its tap opens that topic's tab.
        if (moment.topic?.content.isNullOrEmpty()) {
            b.tvMomentTopic.visibility = View.GONE
        } else {
            b.tvMomentTopic.visibility = View.VISIBLE
            b.tvMomentTopic.text = moment.topic?.content
            b.tvMomentTopic.clickJitter {
                // A missing id or name falls back to intOrDefault and stringOrDefault instead of
                // skipping the call.
                ServiceRegistry.momentService?.openMomentsTab(b.root.context, moment.topic?.topicId.intOrDefault(), moment.topic?.content.stringOrDefault())
            }
        }

        b.vExpandableContent.run {
            if (moment.content.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setRichText(moment.content, moment.atUsers, UserSession.currentUserId)
                // Taps on text that cannot expand open the detail page; topic, link, mention and
                // live spans get their own handlers in bindRichText.
                setOnUnexpandableTextClickListener {
                    openMomentsDetail(moment.momentId, position)
                }
                bindRichText(richTextView, moment.content, b.root.context, position)
            }
        }

        b.tvCreateTime.text = formatTimestamp(moment.createdTime) // 动态时间
        // Either config flag hides the comment entry. Otherwise a zero count shows the plain
        // comment label instead of "0".
        if (AppConfig.isCommentDisabled || AppConfig.isCommentHidden) {
            b.tvComment.visibility = View.GONE
        } else {
            b.tvComment.visibility = View.VISIBLE
            if (moment.commentsTotal > 0) {
                b.tvComment.text = moment.commentsTotal.toString() // 评论
            } else {
                b.tvComment.setText(R.string.moment_comment) // 评论
            }
        }
    }

    private fun bindImages(b: MomentItemBinding, moment: Moment, position: Int) {
        val images = moment.images
        // Any non-null list shows the grid, even an empty one. Its width is the screen width minus
        // 32.lengthDimension; on a 1080 px screen that is 1080 minus the converted 32 units.
        if (images != null) {
            b.givMomentImages.visibility = View.VISIBLE
            val metric = b.root.context.resources.displayMetrics
            b.givMomentImages.bindImages(images, metric.widthPixels - 32.lengthDimension)
            b.givMomentImages.setOnItemClickListener(object : MomentsGridImageView.OnItemClickListener {
                override fun onItemClick(index: Int) {
                    // Reads moment.images again at tap time, defaulting to an empty list, and
                    // passes the tapped cell index.
                    ServiceRegistry.momentService?.openMomentsByTags(b.root.context, moment.images.listOrDefault(), index)
                }
            })
        } else {
            b.givMomentImages.visibility = View.GONE
            // An empty click handler is set on the grid while it is hidden.
            b.givMomentImages.clickJitter { }
        }
    }

    private fun bindLikers(b: MomentItemBinding, moment: Moment) {
        val likers = moment.likers
        // Old avatars are removed first so a reused row never shows likers from another moment.
        b.rlLikersContainer.removeAllViews()
        // Liker avatars and their click target exist only on the viewer's own moments; everyone
        // else gets an empty handler.
        if (moment.isOwner) {
            if (likers != null && likers.isNotEmpty()) {
                for ((i, liker)  in likers.withIndex()) {
                    //只显示三个
                    if (i > 2) break
                    // Indices 0 to 2 are drawn and the fourth liker ends the loop. Each avatar is
                    // 22 units wide and starts 11 units after the previous one (margins 5, 16,
                    // 27), so neighbours overlap by half.
                    val imageView = ImageView(b.root.context)
                    val layoutParams = FrameLayout.LayoutParams(22.lengthDimension, 22.lengthDimension)
                    layoutParams.leftMargin = when(i) {
                        0 -> 5.lengthDimension
                        1 -> 16.lengthDimension
                        else -> 27.lengthDimension
                    }
                    b.rlLikersContainer.addView(imageView, layoutParams)
                    imageView.loadCircle(liker.avatar.stringOrDefault(), PictureType.AVATAR)
                }
                // Opens the likers list for this moment, tagged with the feed's from value.
                b.rlLikersContainer.clickJitter {
                    ServiceRegistry.momentService?.openMomentsByUser(
                            b.root.context, moment.momentId.stringOrDefault(), moment.user?.userId, momentType.from)
                }
            } else {
                b.rlLikersContainer.clickJitter { }
            }
        } else {
            b.rlLikersContainer.clickJitter { }
        }
        // 点赞
        bindLikeState(moment.attitude, b)
        // A positive total shows the number; zero or less shows the praise label.
        b.tvLikeNum.text = moment.likersTotal.takeIf { it > 0 }?.toString() ?: b.root.context.getString(R.string.moments_praise)
    }

    private fun bindActions(b: MomentItemBinding, moment: Moment, position: Int) {
        // Item 点击事件
        b.root.clickJitter { onItemClick(moment, position) }

        // 头像点击事件
        b.ivAvatar.clickJitter { onAvatarClick(moment, position) }

        // 更多点击事件
        b.ivMore.clickJitter {
            // The permission icon view is passed along so the callback can change it.
            onMoreClick(moment, position, b.ivItemPermission)
        }
        b.tvLocation.clickJitter {
            ServiceRegistry.momentService?.openMomentsByKeyword(b.root.context, moment.momentId.stringOrDefault(), moment.location.stringOrDefault())
        }
        // 点赞
        b.ivLike.clickJitter { toggleLike(b, moment) }
        // The heart and the count both toggle the like, so either tap runs the same local update.
        b.tvLikeNum.clickJitter { toggleLike(b, moment) }
    }

    /**
     * Public so code outside bind can refresh the button, e.g. after a follow succeeds. Values not
     * listed below, including null, leave the text, colours and listener as they were.
     */
    fun bindRelationship(moment: Moment, position: Int, tvRelationship: TextView, relationship: Int?) {
        when (relationship) {
            UserRelationship.FOLLOWEE.value -> {
                // 已经关注
                tvRelationship.setText(R.string.relationship_action_liked)
                // Already followed: the button becomes a grey label with no icon and no click
                // listener.
                tvRelationship.setTextColor(ContextCompat.getColor(tvRelationship.context, R.color.zennerel_color_c8)) // 字体颜色
                // 设置背景
                tvRelationship.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tvRelationship.setBackgroundResource(R.drawable.moments_relationship_disable)
                tvRelationship.setOnClickListener(null)
            }
            // All four friend states, blocked ones included, get the chat button, which hands the
            // author to onUserClick.
            UserRelationship.FRIEND.value,
            UserRelationship.FRIEND_BLOCK.value,
            UserRelationship.FRIEND_BE_BLOCKED.value,
            UserRelationship.FRIEND_BLOCK_INTER.value -> {
                // 加好友，可发起聊天
                tvRelationship.setText(R.string.relationship_action_chat)
                tvRelationship.setTextColor(ContextCompat.getColor(tvRelationship.context, R.color.zennerel_color_c23))
                tvRelationship.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moments_relationship_chat, 0, 0, 0)
                tvRelationship.setBackgroundResource(R.drawable.moments_relationship_enable)
                // 发起聊天
                tvRelationship.clickJitter {
                    moment.user?.let {
                        onUserClick(it)
                    }
                }
            }
            // Strangers and followers get the follow button.
            UserRelationship.STRANGE.value,
            UserRelationship.STRANGE_BLOCK.value,
            UserRelationship.STRANGE_BE_BLOCKED.value,
            UserRelationship.STRANGE_BLOCK_INTER.value,
            UserRelationship.FOLLOWER.value -> { // 关注按钮
                tvRelationship.setText(R.string.relationship_action_like)
                tvRelationship.setTextColor(ContextCompat.getColor(tvRelationship.context, R.color.zennerel_color_c23))
                tvRelationship.setCompoundDrawablesWithIntrinsicBounds(R.drawable.moments_relationship_like, 0, 0, 0)
                tvRelationship.setBackgroundResource(R.drawable.moments_relationship_enable)
                // 发起关注请求
                tvRelationship.clickJitter {
                    // The follow tap is dropped when the author or moment id is missing, so
                    // onFollowClick always gets both.
                    if (moment.user != null && !moment.momentId.isNullOrEmpty()) {
                        onFollowClick(moment, position, tvRelationship)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * playingIndex and pendingIndex are shared by every row of this binder, so only one clip is
     * treated as playing across the whole list.
     */
    private fun bindAudio(b: MomentItemBinding, moment: Moment, position: Int) {
        // 音频处理
        val audio = moment.audio
        if (audio != null) {
            val audioView = b.apvMoment
            audioView.visibility = View.VISIBLE
            audioView.audioUrl = audio.url.stringOrDefault()
            audioView.duration = audio.duration

            // Only the row at playingIndex keeps its player state through onPrepared2. Every other
            // row is reset, so calling notifyItemChanged on the previously playing row stops its
            // display.
            if (position != playingIndex) audioView.resetPlayback() else audioView.onPrepared2()
            // Returns false when stopping and true when starting. Example: nothing playing and row
            // 3 tapped gives playingIndex 3 and pendingIndex 3, and row 3 is refreshed. Tapping
            // row 5 next gives playingIndex 5 and pendingIndex 3, so rows 3 and 5 are refreshed
            // and row 3 resets.
            audioView.onClick = {
                when (playingIndex) {
                    position -> {
                        // 停止播放
                        audioView.resetPlayback()
                        playingIndex = -1
                        getAdapter().notifyItemChanged(position)
                        false
                    }
                    else -> {
                        // 播放当前
                        val lastPlayingIndex = playingIndex
                        playingIndex = position
                        // 播放前先获取到上一个播放的
                        pendingIndex = if (lastPlayingIndex == -1) position else lastPlayingIndex
                        if (pendingIndex >= 0) getAdapter().notifyItemChanged(pendingIndex)
                        getAdapter().notifyItemChanged(position)
                        MomentsSettings.setSelectedIndex(position)
                        true
                    }
                }
            }
            // The handler does not check which row ended. Continuing the example, when row 3's
            // clip ends, playing 5 differs from pending 3, so pending becomes 5. When row 5 ends,
            // the indexes match and playback state is cleared.
            audioView.playEnd = {
                if (playingIndex == pendingIndex) {
                    playingIndex = -1
                    if (pendingIndex >= 0) getAdapter().notifyItemChanged(pendingIndex)
                    MomentsSettings.resetSelectedIndex()
                } else {
                    pendingIndex = playingIndex
                }
            }
        } else {
            b.apvMoment.visibility = View.GONE
        }
        // 语音文字
        if (audio?.content.isNullOrEmpty()) {
            // The transcript shows whenever the clip has text. A missing clip also hides it,
            // because audio?.content is then null.
            b.tvMomentAudioText.visibility = View.GONE
        } else {
            b.tvMomentAudioText.visibility = View.VISIBLE
            b.tvMomentAudioText.text = audio?.content
        }
    }

    private fun bindTags(b: MomentItemBinding, moment: Moment, officialTopicList: List<OfficialTopic>? = null) {
        run {
            // An explicit list from bindType wins; otherwise the first three official topics are
            // shown.
            val isOfficial = officialTopicList ?: moment.officialTopic.listOrDefault().take(3)
            // A new adapter is built on every bind. A tag tap opens that topic's tab at sub-tab
            // index 0.
            OfficialTopicAdapter(b.root.context, isOfficial, tagStyle) { list, index ->
                ServiceRegistry.momentService?.openMomentsTabWithIndex(b.root.context, list[index].topicId, list[index].topicName.stringOrDefault(), 0)
            }.also {
                b.rvTag.adapter = it
            }
        }
    }

    private fun bindLikeState(attitude: Int, b: MomentItemBinding) {
        when (attitude) {
            // Only attitude 1 counts as liked; every other value shows the default heart and grey
            // count.
            1 -> { // 已点赞
                b.ivLike.setImageResource(R.drawable.moments_like_selected)
                b.tvLikeNum.setTextColor(ContextCompat.getColor(b.root.context, R.color.zennerel_color_c3))
            }
            else -> { //没有操作
                b.ivLike.setImageResource(R.drawable.moments_like_default)
                b.tvLikeNum.setTextColor(ContextCompat.getColor(b.root.context, R.color.zennerel_color_c9))
            }
        }
    }

    /**
     * Handlers read position and momentType.from as captured when the row was bound.
     */
    private fun bindRichText(view: RichTextView, content: String?, context: Context, position: Int) {
        view.setOnRichTextClickListener(object : RichTextView.OnRichTextClickListener {
            override fun onTopicClick(topicId: Int, topicContent: String) {
                // 话题
                ServiceRegistry.momentService?.openMomentsTab(context, topicId, topicContent)
            }

            override fun onWebClick(url: String) {
                // 网址
                val intent = Intent()
                // Opens the link with whatever external app handles it, after normalising the
                // scheme below.
                intent.action = "android.intent.action.VIEW"
                var uri = url
                if (URLUtil.isHttpUrl(uri)) {
                    val prefix = uri.substring(0, 4)
                    uri = uri.replaceFirst(prefix, "http")
                } else if (URLUtil.isHttpsUrl(uri)) {
                    val prefix = uri.substring(0, 5)
                    uri = uri.replaceFirst(prefix, "https")
                }
                intent.data = Uri.parse(uri)
                context.startActivity(intent)
            }

            override fun onOperationClick(url: String) {
                // Operation links open inside the in-app WebViewActivity instead, passed under the
                // "url" extra.
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)
            }

            override fun onUserClick(index: Int, target: Any?) {
                // Targets that are not MomentsUser arrive as null.
                val user = target as? MomentsUser
                onMentionClick(user, index, position, momentType.from)
            }

            override fun onLiveClick(liveId: String) {
                // Live spans forward the live id together with the feed's from value.
                openLive(liveId, momentType.from)
            }
        })
    }

    /**
     * Updates the Moment and the views at once, before the subclass callback runs, so a later
     * rebind of this row shows the new state.
     */
    private fun toggleLike(b: MomentItemBinding , moment: Moment) {
        if (moment.attitude != 1) {
            // 点赞
            likeAnimator?.cancel()
            // Any running animation is cancelled first, so rapid taps restart the pop instead of
            // stacking.
            likeAnimator = createLikeAnimator(b.ivLike)
            likeAnimator?.start()
            moment.attitude = 1
            bindLikeState(moment.attitude, b)
            // The displayed number is computed before the stored total changes. Example: total 0
            // shows "1" and stores 1.
            val likesCount = (moment.likersTotal + 1)
            b.tvLikeNum.text = if (likesCount > 0) likesCount.toString() else getContextString(R.string.moments_praise)
            moment.likersTotal = (moment.likersTotal + 1).clampNonNegative()
            onLiked(moment)
        } else {
            //取消点赞
            moment.attitude = 0
            bindLikeState(moment.attitude, b)
            // Example: total 1 shows the praise label and stores 0. A total already at 0 yields
            // -1, which also shows the label and is clamped to 0.
            val likesCount = (moment.likersTotal - 1)
            b.tvLikeNum.text = if (likesCount > 0) likesCount.toString() else getContextString(R.string.moments_praise)
            moment.likersTotal = (moment.likersTotal - 1).clampNonNegative()
            onUnliked(moment)
        }
    }

    private fun createLikeAnimator(view: ImageView): AnimatorSet {
        // The heart starts at 1.5 times its size and settles back to 1.0 on both axes over 300 ms.
        val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.5F, 1.0F)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.5F, 1.0F)
        return AnimatorSet().apply {
            duration = 300
            // Four parabola segments give the bounce. Example: t 0.3 gives s 0.3368 and about
            // 0.907. At t 1, s is 1.1226 and the value comes to about 1.0.
            interpolator = object : BounceInterpolator() {
                override fun getInterpolation(t: Float): Float {
                    // 分段的抛物线回弹曲线
                    val s = t * 1.1226f
                    // Segments meet near 1.0 and dip to 0.7, 0.9 and 0.95 at their centres, giving
                    // bounces that shrink toward the end.
                    return if (s < 0.3535f) return backEase(s) else if (s < 0.7408f) {
                        backEase(s - 0.54719f) + 0.7f
                    } else if (s < 0.9644f) {
                        backEase(s - 0.8526f) + 0.9f
                    } else {
                        backEase(s - 1.0435f) + 0.95f
                    }
                }
            }
            playTogether(scaleXAnimator, scaleYAnimator)
            setTarget(view)
        }
    }

    // -----------------------------------------------------------
    // 话题标签
    // -----------------------------------------------------------
    private fun prioritizeTopic(list: List<OfficialTopic>, topicId: Int): List<OfficialTopic> {
        // Moves a topic whose id equals topicId to the front only if it sits past the first three,
        // then keeps three. Example: [A, B, C, D(7)] with topicId 7 gives [D, A, B].
        val newList = list.toMutableList()
        list.forEachIndexed { index, topic ->
            if (topic.topicId == topicId && index > 2) {
                newList.add(0, topic)
                // Returns from the whole function at the first match; the duplicate left later in
                // the list is cut off by take(3).
                return newList.take(3)
            }
        }
        return newList.take(3)
    }

    private fun backEase(t: Float): Float {
        // A parabola 8·t²; each segment shifts it so its vertex marks a bounce's lowest point.
        return t * t * 8f
    }

    /**
     * Keeps likersTotal from dropping below zero after an unlike.
     */
    private fun Int.clampNonNegative(): Int = if (this < 0) 0 else this

    // -----------------------------------------------------------
    // Event
    // -----------------------------------------------------------
    abstract fun openMomentsDetail(momentId: String?, position: Int)
    /**
     * These are implemented by the subclass. The binder calls them only from click handlers,
     * passing the position captured when the row was bound.
     */
    abstract fun onItemClick(moment: Moment, position: Int)
    abstract fun onAvatarClick(moment: Moment, position: Int)
    abstract fun onUserClick(user: MomentsUser)
    abstract fun onFollowClick(moment: Moment, position: Int, tvRelationship: TextView)
    abstract fun onMoreClick(moment: Moment, position: Int, changeImage: ImageView)
    /**
     * Called after the Moment's attitude and likersTotal have already been changed locally.
     */
    abstract fun onLiked(moment: Moment?)
    abstract fun onUnliked(moment: Moment?)
    abstract fun openLive(liveId: String, from: String?)
    abstract fun onMentionClick(user: MomentsUser?, index: Int, position: Int, from: String?)
}
