/*
 * Binds one Moment into a feed row: it formats the creation date and fills in the topic, rich
 * text, location, image grid, comment and like counts, liker avatars and audio. Every tap goes to
 * an abstract callback that a subclass implements. bindItem runs on each bind and sets its
 * listeners and dynamic child views again, so a recycled row does not keep the previous item's
 * handlers or avatars. Likes change locally first: toggleLike edits the Moment's attitude and
 * likersTotal in place, repaints the row, and then calls onLikeMoment or onUnlikeMoment. A single
 * AnimatorSet, shared by every row this delegate binds, plays the scale bounce when an item is
 * liked.
 */
package me.zennerel.discovery.discover

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager

import com.arasthel.spannedgridlayoutmanager.SpanSize

import app.binding.MomentItemBinding
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.ui.util.setVisibleOrGone
import app.ui.util.setVisibleOrInvisible
import app.ui.util.setTextColorRes
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.lengthDimen
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.PictureType
import app.ui.util.loadCircle
import app.callstate.Core
import app.callstate.UserSession
import app.download.DateUtil
import app.lib.common.decoration.SpacingItemDecoration
import app.discover.adapter.MomentImageItem

import me.zennerel.call.R
import me.zennerel.common.widget.AudioPlayView
import me.zennerel.common.widget.ExpandableTextView
import me.zennerel.common.widget.RichTextView
import me.zennerel.model.data.moments.Moment

abstract class DiscoverItemMomentViewDelegate: BindingItemAdapter<Moment, MomentItemBinding>() {
    override fun getLayoutId() = R.layout.item_discover_moment

    /**
     * This is shared across all rows. A new like cancels whatever like animation is still running,
     * even one in another row.
     */
    internal var likeAnimator: AnimatorSet = AnimatorSet()
    /**
     * These two span instances are attached to the date text of every bound item. The color span
     * below is created fresh on each bind.
     */
    private val dateSizeSpan = AbsoluteSizeSpan(18.lengthDimen())
    private val dateStyleSpan = StyleSpan(Typeface.BOLD)

    /**
     * These values are compared with Moment.attitude. Any attitude other than likedAttitude shows
     * and toggles as not liked.
     */
    private var noAttitude = 0
    private val likedAttitude = 1

    /**
     * The old set is cancelled before it is replaced, so a finished or interrupted bounce never
     * overlaps the new one on the shared field.
     */
    fun restartLikeAnimation(target: ImageView) {
        likeAnimator.cancel()
        likeAnimator = createLikeAnimator(target)
        likeAnimator.start()
    }

    override fun bindItem(itemDataBinding: MomentItemBinding, itemData: Moment, position: Int) {
         with(itemDataBinding) {

            itemData.user?.apply {
                isAnonymous = itemData.isAnonymous
                isOwner = itemData.isOwner
            }
            // The date spans cover only the first dayString.length characters, so this relies on
            // the discover_moments_date string beginning with the day value. Fields 0 and 1 are
            // printed as "a.bb" in tvYearMonth, and fields 3 and 4 as "h:mm" in tvTime. For
            // example, 7 and 5 give "7.05".
            DateUtil.getDateFields(itemData.createdTime * 1000).apply {
                val dayString = this[2].toString()
                val dateString = Core.appContextHolder.context.getString(R.string.discover_moments_date, dayString)
                val dateSpannable = SpannableStringBuilder(dateString)

                dateSpannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(itemDataBinding.root.context, R.color.zennerel_color_c13)), 0, dayString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                dateSpannable.setSpan(dateSizeSpan, 0, dayString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                dateSpannable.setSpan(dateStyleSpan, 0, dayString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                itemDataBinding.tvDate.text = dateSpannable
                itemDataBinding.tvYearMonth.text = String.format("%d.%02d", this[0], this[1])
                itemDataBinding.tvTime.text = String.format("%d:%02d", this[3], this[4])
            }

            itemDataBinding.root.context.resources.apply {
                // The first two branches give the same result: the anonymous label appears only
                // when the author id is 0 or the current user and the moment is anonymous. Every
                // other author gets empty text.
                when {
                    itemData.user?.userId == 0 -> {
                        tvAnonymous.text = if (itemData.isAnonymous) Core.appContextHolder.context.getString(R.string.discover_moments_anonymous) else ""
                    }
                    itemData.user?.userId == UserSession.getCurrentUserId() -> {
                        tvAnonymous.text = if (itemData.isAnonymous) Core.appContextHolder.context.getString(R.string.discover_moments_anonymous) else ""
                    }
                    else -> {
                        tvAnonymous.text = ""
                    }
                }
            }

            ivTop.setVisibleOrGone(itemData.isTop)

            // The dot drawn beside the date shows whether the moment is anonymous.
            tvDate.setCompoundDrawablesRes(
                    if (itemData.isAnonymous) {
                        R.drawable.shape_c10_12dp_oval}
                    else {
                        R.drawable.shape_c13_12dp_oval})


            tvMomentTopic.run {
                if(itemData.topic?.content.isNullOrEmpty()) {
                    // A top moment with no topic keeps the topic's space as INVISIBLE, so the
                    // ivTop badge layout does not shift. Otherwise the topic view collapses.
                    visibility = if(itemData.isTop) View.INVISIBLE else View.GONE

                } else {
                    visibility = View.VISIBLE
                }
                text = itemData.topic?.content

                // The listener is attached even when there is no topic. In that case the callback
                // receives the intOrDefault and stringOrDefault fallbacks.
                clickJitter {
                    onTopicClicked(itemData.topic?.topicId.intOrDefault(), itemData.topic?.content.stringOrDefault())
                }
            }

            expandableContent.run {
                setVisibleOrGone(!itemData.content.isNullOrEmpty())
                setRichText(itemData.content, itemData.atUsers, UserSession.getCurrentUserId(), R.color.zennerel_color_c5)
                // Taps on text that cannot be expanded count as a tap on the whole item, with this
                // bind's position.
                setOnUnexpandableTextClickListener(object: ExpandableTextView.OnUnexpandableTextClickListener{
                    override fun onClick(view: View) {
                        onItemClicked(itemData, position)
                    }
                })


                richTextView.setOnRichTextClickListener(object: RichTextView.OnRichTextClickListener{
                    override fun onTopicClick(topicId: Int, topicContent: String) {
                        onTopicClicked(topicId, topicContent)
                    }

                    override fun onWebClick(url: String) {
                        onLinkClicked(url)
                    }

                    override fun onOperationClick(url: String) {
                        onMediaUrlClicked(url)
                    }

                    // The anyId value is dropped, and the cid is always passed as an empty string.
                    override fun onUserClick(userId: Int, anyId: Any?) {
                        onUserClicked(userId = userId, cid = "")
                    }

                    // The second argument of onLiveClicked always receives the fixed string
                    // "personal_feed".
                    override fun onLiveClick(live_id: String) {
                        onLiveClicked(live_id,"personal_feed")
                    }
                })
            }

            tvLocation.run {
                setVisibleOrGone(!itemData.location.isNullOrEmpty())
                text = itemData.location
                clickJitter {
                    onLocationClicked(itemData.momentId.orEmpty(), itemData.location.orEmpty())
                }
            }

            // A new adapter and layout manager are built for each bind that has images, so nothing
            // is carried over from the previous item.
            rvContainer.setVisibleOrGone(!itemData.images.isNullOrEmpty())
            if(!itemData.images.isNullOrEmpty()){
                val adapter = object : MomentImageItem() {
                    override fun onImageClick(index: Int) {
                        onImageClicked(itemData.images, index)
                    }
                }
                // The grid has 6 columns. Scrolling is disabled in both directions so the nested
                // grid never scrolls inside the feed row.
                val spannedGridLayoutManager = object : SpannedGridLayoutManager(SpannedGridLayoutManager.Orientation.VERTICAL, 6) {
                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }

                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                // The span size is chosen by image count. One image is 4x4 of the 6 columns. Two
                // or four images are 3x3, so two fit per row. Three or more images are 2x2, so
                // three fit per row.
                spannedGridLayoutManager.spanSizeLookup = SpannedGridLayoutManager.SpanSizeLookup {
                    when (itemData.images?.size) {
                        1 -> {
                            SpanSize(4, 4)
                        }
                        2, 4 -> {
                            SpanSize(3, 3)
                        }
                        3 -> {
                            SpanSize(2, 2)
                        }
                        else -> {
                            SpanSize(2, 2)
                        }
                    }
                }
                // This value only feeds the container's aspect ratio and is separate from the
                // 6-column grid. The mapping is 1→3, 2→4, 3→6, 5 or 6→3, and 4 or 7+→2. For
                // example, three images give the ratio "w,2:6".
                val spanCount = when (itemData.images?.size.intOrDefault()) {
                    1 -> {
                        3
                    }
                    2 -> {
                        4
                    }
                    3 -> {
                        6
                    }
                    5, 6 -> {
                        3
                    }
                    else
                    -> {
                        2
                    }
                }

                (rvContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio = "w,2:$spanCount"
                }

                momentImages.apply {
                    // Existing decorations are removed before one is added, so rebinding a
                    // recycled row does not stack its spacing.
                    for (index in 0 until itemDecorationCount) {
                        removeItemDecorationAt(index)
                    }
                    val spacing = 1.lengthDimen()
                    addItemDecoration(SpacingItemDecoration(spacing, spacing, 0, 0))
                    layoutManager = spannedGridLayoutManager
                }
                adapter.replaceItems(itemData.images)
                momentImages.adapter = adapter
            }

            // A total of 0 or less shows no number at all.
            tvComment.text = if (itemData.commentsTotal > 0) itemData.commentsTotal.toString() else ""
            rootLayout.clickJitter { onItemClicked(itemData, position) }

            // The icon and color are restored from the item on every bind, because a recycled row
            // may still show another item's like state.
            if (itemData.attitude == likedAttitude) showLikedState(this) else showUnlikedState(this)

            setLikeCount(this, itemData.likersTotal)
            // The icon and the count text both toggle the same item.
            ivLike.clickJitter { toggleLike(this, itemData) }

            tvLikeNum.clickJitter {
                toggleLike(this, itemData)
            }
            // 显示最近点赞的3个人的头像
            val likers = itemData.likers
            // Avatars are shown only to the moment's owner. At most the first three likers are
            // taken, through subList(0, min(size, 3)).
            if(itemData.isOwner && !likers.isNullOrEmpty()){
                likersContainer.removeAllViews()
                for ((index,user) in likers.subList(0,if(likers.size > 3) 3 else likers.size).withIndex()) {
                    val avatarImage = ImageView(root.context)
                    val param = RelativeLayout.LayoutParams(22.lengthDimen(),22.lengthDimen())
                    // Each avatar is 22 units wide and the left margins step by 11 units, so
                    // neighbouring avatars overlap by half.
                    param.leftMargin = when(index){
                        0->5.lengthDimen()
                        1->16.lengthDimen()
                        else->27.lengthDimen()
                    }
                    likersContainer.addView(avatarImage,param)
                    avatarImage.loadCircle(user.avatar.stringOrDefault(), PictureType.AVATAR)
                }
                likersContainer.clickJitter {
                    onLikersClicked(itemData)
                }
            }else{
                // Without this clearing, a recycled row could keep the previous item's avatars and
                // click handler.
                likersContainer.removeAllViews()
                likersContainer.setOnClickListener(null)
            }


            // 播放语音
            audioPlayView.run {
                // The view and its caption are both hidden when there is no audio url.
                setVisibleOrGone(!itemData.audio?.url.isNullOrEmpty())
                tvMomentVoiceText.setVisibleOrGone(!itemData.audio?.url.isNullOrEmpty())
                if(!itemData.audio?.url.isNullOrEmpty()) {
                    tvMomentVoiceText.text = itemData.audio?.content
                    audioUrl = itemData.audio?.url.stringOrDefault()
                    duration = itemData.audio?.duration.intOrDefault()
                    // This is called during binding, not from a click listener in this class. The
                    // subclass receives the view and position for each item that has audio.
                    onAudioClicked(this , position)
                }
            }

            // Only position 1 hides the divider. INVISIBLE keeps the divider's space, so the row
            // height stays the same.
            topDivider.setVisibleOrInvisible(position != 1)
        }
    }

    /**
     * These callbacks are supplied by the subclass. This class calls them from click listeners, or
     * from bindItem in the audio case, and it never checks what they do with the data.
     */
    abstract fun onLikersClicked(item: Moment)

    abstract fun onAudioClicked(audioPlayView: AudioPlayView, position: Int)

    abstract fun onTopicClicked(topicId: Int, topicName: String?)

    abstract fun onLiveClicked(liveId: String,momentId: String?)

    abstract fun onLinkClicked(url: String?)

    abstract fun onMediaUrlClicked(url: String?)

    abstract fun onLocationClicked(postId: String, location: String?)

    abstract fun onImageClicked(images: List<String>?, index: Int)

    abstract fun onUserClicked(userId: Int, cid: String)

    abstract fun onItemClicked(item: Moment, position: Int)

    abstract fun onLikeMoment(momentId: String?, item: Moment)
    abstract fun onUnlikeMoment(momentId: String?)

    fun onIndexSelected(index: Int) {
    }

    /**
     * The liked color is a fixed literal, while the unliked color comes from a color resource.
     */
    private fun showLikedState(binding: MomentItemBinding) {
        with(binding) {
            ivLike.setImageResource(R.drawable.moments_like_selected_red)
            tvLikeNum.setTextColor(Color.parseColor("#FF6A56"))
        }
    }

    private fun showUnlikedState(binding: MomentItemBinding) {
        with(binding) {
            ivLike.setImageResource(R.drawable.moments_like_default_black)
            tvLikeNum.setTextColorRes(R.color.zennerel_color_c11)
        }
    }

    /**
     * When the count is 0 the label string is set, but the view is hidden, so nothing shows.
     */
    private fun setLikeCount(binding: MomentItemBinding, likeCount: Int) {
        binding.tvLikeNum.text = if (likeCount > 0) likeCount.toString() else Core.appContextHolder.context.getString(R.string.discover_moments_like)
        binding.tvLikeNum.setVisibleOrGone(likeCount > 0)
    }

    private fun toggleLike(binding: MomentItemBinding, item: Moment) {

        // The UI is updated before the callback fires, so the row reflects the new state even if
        // the request behind onLike or onUnlike fails. Only a new like plays the bounce.
        if (item.attitude == likedAttitude) {
            item.attitude = noAttitude
            // The total is floored at 0, so unliking an item whose count is already 0 leaves it at
            // 0.
            item.likersTotal = (item.likersTotal - 1).nonNegative()
            showUnlikedState(binding)
            setLikeCount(binding, item.likersTotal)
            onUnlikeMoment(item.momentId)
        } else {
            item.attitude = likedAttitude
            item.likersTotal++
            restartLikeAnimation(binding.ivLike)
            showLikedState(binding)
            setLikeCount(binding, item.likersTotal)
            onLikeMoment(item.momentId, item)
        }
    }

    /**
     * Each half of the bounce is a parabola 8(x - c)² plus a floor, lowest at c: 0.7 at 0.54719,
     * 0.9 at 0.8526, 0.95 at 1.0435, with x the time fraction times 1.1226, so the curve ends at 1.
     * Since scale runs 1.5 to 1.0, a fraction of 0.7 gives a scale of 1.15.
     */
    private fun createLikeAnimator(target: ImageView): AnimatorSet {
        // Both axes start at 1.5 and settle at 1.0, so the icon shrinks back to normal size while
        // the interpolator bounces it.
        val bounceX = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.5f, 1.0f)
        val bounceY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.5f, 1.0f)

        return AnimatorSet().apply {
            duration = 300
            // The interpolator shapes the shared 300 ms duration and applies to both the X and Y
            // animators.
            interpolator = object : BounceInterpolator() {
                private fun quadraticScale(xVal: Float): Float {
                    return (8 * xVal * xVal)
                }

                override fun getInterpolation(input: Float): Float {
                    // For example, input 0.5 gives x = 0.5613, which lands in the second parabola.
                    // That yields 8·0.0141² + 0.7 ≈ 0.7016, a scale of about 1.149.
                    val xVal = input * 1.1226f
                    return when {
                        // The first segment rises from 0 to about 1.0 at x = 0.3535, because
                        // 8·0.125 = 1.
                        xVal < 0.3535f -> quadraticScale(xVal)
                        xVal < 0.7408f -> quadraticScale(xVal - 0.54719f) + 0.7f
                        xVal < 0.9644f -> quadraticScale(xVal - 0.8526f) + 0.9f
                        else -> quadraticScale(xVal - 1.0435f) + 0.95f
                    }
                }


            }
            playTogether(bounceX, bounceY)
            setTarget(target)
        }
    }

    /**
     * For example, -1 becomes 0, and any value of 0 or more is returned unchanged.
     */
    private fun Int.nonNegative() = if (this < 0) 0 else this
}
