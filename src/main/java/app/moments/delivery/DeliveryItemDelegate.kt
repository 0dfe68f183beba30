/*
 * Renders one delivery notification row (a comment, like or reply) into an
 * AbstractCommentItemBinding. Subclasses decide what clicks do through three abstract callbacks.
 * bindItem fills the sender header first. It then builds the action text in a
 * SpannableStringBuilder and shows a preview of the related moment. Last, it sets the time and the
 * unread hint, and attaches the listeners. Each bind overwrites the visibility of the views it
 * touches, so recycled rows take the state of the new item.
 */
package app.moments.delivery

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.album.ui.BindingItemAdapter
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.dpToPx
import app.ui.util.loadRoundedImage
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.cache.ui.EmojiImageSpan
import app.download.DateUtil
import app.moments.binding.AbstractCommentItemBinding
import me.zennerel.model.data.moments.MomentsDeliveryMessage
import me.zennerel.model.data.user.UserGender
import me.zennerel.model.data.user.UserRelationship
import me.zennerel.moments.R

abstract class DeliveryItemDelegate : BindingItemAdapter<DeliveryItem, AbstractCommentItemBinding>() {
    private val layoutRes = R.layout.moments_delivery_list_item
    override fun getLayoutId(): Int = layoutRes

    /**
     * Each step works only from itemData.message, so the method depends on no state from earlier
     * binds apart from the views it leaves untouched.
     */
    override fun bindItem(itemDataBinding: AbstractCommentItemBinding, itemData: DeliveryItem, position: Int) {
        val user = itemData.message.user
        if (user != null) {
            itemDataBinding.ivAvatar.setAvatar(user.avatar.stringOrDefault())
            itemDataBinding.ivAvatar.setAvatarFrame(user.frameUrl)
            itemDataBinding.tvName.text = user.name
            itemDataBinding.tvPrivate.setVisibleOrGone(itemData.message.isPrivate)
            itemDataBinding.includeUserIdentification.ivFresh.setVisibleOrGone(user.isFresh)
            itemDataBinding.includeUserIdentification.ivCapacity.setVisibleOrGone(user.isVIP)
            // Only the MALE value shows the male icon; every other gender value, including unknown
            // ones, shows the female icon.
            itemDataBinding.includeUserIdentification.ivGender.setImageResource(
                if (user.gender == UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female
            )
            itemDataBinding.tvFriend.setVisibleOrGone(user.relationship == UserRelationship.FRIEND.value)
        }

        // Reset on every bind. Only an action-1 comment that has audio but no text makes it
        // visible again.
        itemDataBinding.ivAudio.visibility = View.GONE
        val s = SpannableStringBuilder()
        // Action type 1 is a comment, 2 and 4 are likes, and 3 is a reply. Any other value leaves
        // s empty, so the content text is hidden further down.
        when (itemData.message.actionType) {
            // comment
            1 -> {
                val comment = itemData.message.comment
                if (comment != null) {
                    // The fallback order is text first, then the audio icon, then the message
                    // source. The audio branch appends nothing, so the text view is hidden for
                    // that row.
                    if (!comment.content.isNullOrEmpty()) {
                        s.append(comment.content)
                    } else if (comment.audio != null) {
                        itemDataBinding.ivAudio.visibility = View.VISIBLE
                    } else {
                        s.append(itemData.message.source)
                    }
                }

            }

            // like
            2, 4 -> {
                s.append("like")
                // The span runs from 0 to 4, the length of "like", so the drawable covers the
                // whole placeholder. Changing the placeholder text means changing this end index
                // too.
                s.setSpan(
                    ImageSpan(itemDataBinding.tvCommentContent.context, R.drawable.moments_delivery_like_selected),
                    0,
                    4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // reply
            3 -> {
                val comment = itemData.message.comment
                if (comment != null) {
                    val reply = itemDataBinding.root.context.getString(R.string.moments_space_reply)
                    val replyText = SpannableString(reply)
                    // The colour covers every character except the last one. This needs the string
                    // resource to have at least one character, because an empty string would give
                    // an end index of -1.
                    replyText.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(itemDataBinding.tvCommentContent.context, R.color.moments_delivery_reply_span)
                        ),
                        0,
                        replyText.length - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    s.append(replyText)

                    // With no host or an empty host name, only a full-width colon is appended.
                    // Otherwise, for a name such as "Ann", the result is "@Ann ：" (6 characters),
                    // and the colour span 0..5 covers "@Ann " but not the colon.
                    if (itemData.message.host == null || itemData.message.host?.name.isNullOrEmpty()) {
                        s.append("：")
                    } else {
                        val name = itemData.message.host?.name
                        val spanText = SpannableString("@$name ：")
                        spanText.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(itemDataBinding.tvCommentContent.context, R.color.moments_delivery_at_span)
                            ),
                            0,
                            spanText.length - 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        s.append(spanText)
                    }

                    if (!comment.content.isNullOrEmpty()) {
                        s.append(comment.content)
                    } else if (comment.audio != null) {
                        // The start offset is captured before appending. "audio " is 6 characters
                        // and the span ends at end + 5, so only "audio" carries the audio drawable
                        // span and the trailing space stays plain text.
                        val end = s.length
                        s.append("audio ")
                        s.setSpan(
                            EmojiImageSpan(itemDataBinding.tvCommentContent.context, R.drawable.moments_delivery_audio),
                            end,
                            end + 5,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        s.append(itemData.message.source)
                    }


                }

            }
        }
        // Text made only of whitespace also counts as blank and hides the view. The "like"
        // placeholder is not blank, so like rows always show it.
        if (!s.isBlank()) {
            itemDataBinding.tvCommentContent.visibility = View.VISIBLE
            itemDataBinding.tvCommentContent.text = s
        } else {
            itemDataBinding.tvCommentContent.visibility = View.GONE
        }

        // The preview checks in priority order: first image, then text content, then audio. At
        // most one of the three views ends up visible. When moment is null, none of these views
        // are touched on this bind.
        if (itemData.message.moment != null) {
            val photo = itemData.message.moment?.images?.firstOrNull()
            if (!photo.isNullOrEmpty()) {
                itemDataBinding.ivEmotionPhoto.visibility = View.VISIBLE
                itemDataBinding.tvEmotionContent.visibility = View.GONE
                itemDataBinding.ivEmotionAudio.visibility = View.GONE
                itemDataBinding.ivEmotionPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
                itemDataBinding.ivEmotionPhoto.loadRoundedImage(photo.stringOrDefault(), dpToPx(4))
            } else if (!itemData.message.moment?.content.isNullOrEmpty()) {
                itemDataBinding.ivEmotionPhoto.visibility = View.GONE
                itemDataBinding.tvEmotionContent.visibility = View.VISIBLE
                itemDataBinding.ivEmotionAudio.visibility = View.GONE
                itemDataBinding.tvEmotionContent.text = itemData.message.moment?.content
            } else if (itemData.message.moment?.audio != null) {
                itemDataBinding.ivEmotionPhoto.visibility = View.GONE
                itemDataBinding.tvEmotionContent.visibility = View.GONE
                itemDataBinding.ivEmotionAudio.visibility = View.VISIBLE
            } else {
                itemDataBinding.ivEmotionPhoto.visibility = View.GONE
                itemDataBinding.tvEmotionContent.visibility = View.GONE
                itemDataBinding.ivEmotionAudio.visibility = View.GONE
            }
        }

        itemDataBinding.tvTime.text = DateUtil.formatSmartTime(itemData.message.timestamp)
        // The hint is hidden only when booleanOrDefault turns the read flag into true. When
        // timMessage is null, the result depends on that helper's default.
        itemDataBinding.unreadHint.setVisibleOrGone(itemData.message.timMessage?.isRead.booleanOrDefault().not())

        // Listeners are attached again on every bind, so they capture this bind's itemData and
        // position.
        itemDataBinding.root.clickJitter {
            onItemClick(itemData.message, position)
        }

        itemDataBinding.ivAvatar.clickJitter {
            val clickedUser = itemData.message.user
            // A null or anonymous sender makes the avatar tap do nothing.
            if (clickedUser != null && !clickedUser.isAnonymous) {
                onUserClick(clickedUser.userId, position)
            }

        }
        itemDataBinding.root.setOnLongClickListener {

            onItemLongClick(itemData, position)
            // Returning true consumes the long press, so the normal click listener does not fire
            // as well.
            true

        }

    }

    /**
     * Called for a tap anywhere on the row, with the raw delivery message.
     */
    abstract fun onItemClick(message: MomentsDeliveryMessage, position: Int)

    /**
     * Called for a long press, with the wrapping item rather than the message.
     */
    abstract fun onItemLongClick(item: DeliveryItem, position: Int)

    /**
     * Called only for a non-anonymous sender's avatar.
     */
    abstract fun onUserClick(userId: Int, position: Int)

}
