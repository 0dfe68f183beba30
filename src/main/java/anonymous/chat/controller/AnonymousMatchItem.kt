package anonymous.chat.controller

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.album.ui.BindingItemAdapter
import app.lib.common.util.dp2Px
import app.ui.util.intOrDefault
import app.lib.common.util.onNextGlobalLayout
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.callstate.UserManager
import app.chat.message.variant.MatchInfoMessage
import app.im.databinding.BaseFlowChatBinding
import me.zennerel.common.widget.FlowLayout
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.anonymousim.AnonymousImUser
import me.zennerel.model.data.im.IMTipsMatchInfoElem

/**
 * Card showing the matched user's profile, shared and own labels and brief list; subclasses supply
 * the avatar and the delete action.
 */
abstract class AnonymousMatchItem : BindingItemAdapter<MatchInfoMessage, BaseFlowChatBinding>() {

    override val layoutRes: Int = R.layout.im_item_chat_message_match

    override fun bindItem(itemDataBinding: BaseFlowChatBinding, itemData: MatchInfoMessage, position: Int) {
        // A message whose elem is not an IMTipsMatchInfoElem binds nothing.
        val matchInfo = itemData.value.elem as? IMTipsMatchInfoElem ?: return
        bindAvatar(itemData.value, itemDataBinding.ivAvatar)

        val currentId = UserManager.currentUserId
        // The remote user is whichever side is not the current user. A current id that matches
        // neither side shows the left user; null data leaves the description unset.
        val remoteInfo: AnonymousImUser? = if (currentId == matchInfo.data?.leftUser?.userId) {
            matchInfo.data?.rightUser
        } else {
            matchInfo.data?.leftUser
        }

        remoteInfo?.apply {
            itemDataBinding.tvDesc.text = when {
                // Constellation carries its own full-width comma so an empty one drops both, e.g.
                // "", 20 vs "Leo，", 20.
                city.isNullOrBlank() -> {
                    itemDataBinding.tvDesc.context.getString(
                            R.string.im_anonymous_chat_remote_info_no_city,
                            if (constellation.isNullOrEmpty()) "" else "${stringOrDefault(constellation)}，",
                            age
                    )
                }
                else -> {
                    // The "市" suffix is stripped from the city, e.g. "上海市" becomes "上海".
                    itemDataBinding.tvDesc.context.getString(
                            R.string.im_anonymous_chat_remote_info,
                            if (constellation.isNullOrEmpty()) "" else "${stringOrDefault(constellation)}，",
                            age,
                            stringOrDefault(city?.replace("市", "", false))
                    )
                }
            }
        }

        bindLabels(itemDataBinding.tvSame, itemDataBinding.flowSame, matchInfo.data?.similarLabels)
        bindLabels(itemDataBinding.tvOwn, itemDataBinding.flowOwn, matchInfo.data?.ownLabels)

        if (matchInfo.data?.iduetBrief.isNullOrEmpty()) {
            itemDataBinding.tvHear.setVisibleOrGone(false)
            itemDataBinding.tvHearContent.setVisibleOrGone(false)
        } else {
            itemDataBinding.tvHear.setVisibleOrGone(true)
            itemDataBinding.tvHearContent.setVisibleOrGone(true)
            val buffer = StringBuffer()
            // Join with full-width commas and no trailing one: [a, b, c] gives "a，b，c".
            matchInfo.data?.iduetBrief?.forEachIndexed { index, s ->
                buffer.append(if (index == matchInfo.data?.iduetBrief?.size.intOrDefault() - 1) s else "$s，")
            }
            itemDataBinding.tvHearContent.text = buffer.toString()
            // lineCount is only known after layout. The 2dp top padding on a wrapped brief is
            // reset to 0 otherwise, because rows are recycled.
            itemDataBinding.tvHearContent.onNextGlobalLayout {
                itemDataBinding.tvHear.setPadding(0, if (itemDataBinding.tvHearContent.lineCount > 1) 2.dp2Px() else 0, 0, 0)
            }
        }

        // INVISIBLE keeps the divider's space even when all three sections are empty.
        itemDataBinding.vDivider.visibility = if (matchInfo.data?.similarLabels.isNullOrEmpty() &&
                matchInfo.data?.ownLabels.isNullOrEmpty() &&
                matchInfo.data?.iduetBrief.isNullOrEmpty()) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        itemDataBinding.vBg.setOnLongClickListener {
            MessageViewHelper.showDeleteDialog(itemDataBinding.vBg.context) {
                onItemLongClick(itemData.value, position)
            }
            // Returning true consumes the long press.
            true
        }
        MessageViewHelper.showMessageTime(itemData.value, itemDataBinding.tvTime)
    }

    abstract fun bindAvatar(itemData: AnonymousChatMessage, avatarView: AvatarView)
    abstract fun onItemLongClick(itemData: AnonymousChatMessage, position: Int)

    /**
     * Null or empty hides both the title and the flow. Chips are rebuilt from scratch because
     * recycled views still hold the previous row's chips.
     */
    fun bindLabels(labelTitle: TextView, flowLayout: FlowLayout, list: List<String>?) {
        if (list.isNullOrEmpty()) {
            labelTitle.setVisibleOrGone(false)
            flowLayout.setVisibleOrGone(false)
        } else {
            labelTitle.setVisibleOrGone(true)
            flowLayout.setVisibleOrGone(true)
            flowLayout.setMaxLine(2)
            flowLayout.removeAllViews()
            list.forEach {
                val view = TextView(flowLayout.context)
                view.text = it
                view.includeFontPadding = false
                view.setPadding(4.dp2Px(), 4.dp2Px(), 4.dp2Px(), 4.dp2Px())
                view.setBackgroundResource(R.drawable.im_anonymous_chat_lebel_bg)
                view.context?.run {
                    view.setTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c7))
                    // 14 is in sp.
                    view.textSize = 14f
                }
                flowLayout.addView(view)
            }
        }
    }
}
