/*
 * Binds a match-info tip row from an IMTipsMatchInfoElem. It picks the match user whose id does
 * not equal the current user's and writes that user's constellation, age and optional city into
 * one description line. It then fills two label-chip sections and a joined brief list. Each
 * section hides itself when its list is null or empty. The divider stays visible only if at least
 * one of the three lists has content. Avatar binding and the long-press action are left to
 * subclasses.
 */
package anonymous.chat.controller

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.album.ui.BindingItemAdapter
import app.ui.util.dp
import app.ui.util.intOrDefault
import app.ui.util.setOnViewTreeChangeListener
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.callstate.UserSession
import app.chat.message.variant.MatchInfoMessage
import app.im.databinding.BaseFlowChatBinding
import me.zennerel.common.widget.FlowLayout
import me.zennerel.core.weight.AvatarView
import me.zennerel.im.R
import me.zennerel.im.model.anonymous.AnonymousChatMessage
import me.zennerel.model.data.anonymousim.AnonymousImUser
import me.zennerel.model.data.im.IMTipsMatchInfoElem

abstract class AnonymousMatchItem : BindingItemAdapter<MatchInfoMessage, BaseFlowChatBinding>() {

    override fun getLayoutId(): Int = R.layout.im_item_chat_message_match

    override fun bindItem(itemDataBinding: BaseFlowChatBinding, itemData: MatchInfoMessage, position: Int) {
        val matchInfo = itemData.value.elem as? IMTipsMatchInfoElem ?: return
        bindAvatar(itemData.value, itemDataBinding.avatarView)

        val currentId = UserSession.currentUserId
        // If the current id equals leftUser's id, rightUser is described; otherwise leftUser is
        // used.
        val remoteInfo: AnonymousImUser? = if (currentId == matchInfo.data?.leftUser?.userId) {
            matchInfo.data?.rightUser
        } else {
            matchInfo.data?.leftUser
        }

        remoteInfo?.apply {
            // A blank city picks the format without a city slot. A constellation, when present, is
            // passed with a trailing full-width comma, and an empty string is passed instead when
            // it is absent. Every 市 character is removed from the city before it is inserted.
            itemDataBinding.descText.text = when {
                city.isNullOrBlank() -> {
                    itemDataBinding.descText.context.getString(
                            R.string.im_anonymous_chat_remote_info_no_city,
                            if (constellation.isNullOrEmpty()) "" else "${stringOrDefault(constellation)}，",
                            age
                    )
                }
                else -> {
                    itemDataBinding.descText.context.getString(
                            R.string.im_anonymous_chat_remote_info,
                            if (constellation.isNullOrEmpty()) "" else "${stringOrDefault(constellation)}，",
                            age,
                            stringOrDefault(city?.replace("市", "", false))
                    )
                }
            }
        }

        bindLabels(itemDataBinding.sameText, itemDataBinding.flowSame, matchInfo.data?.similarLabels)
        bindLabels(itemDataBinding.ownText, itemDataBinding.flowOwn, matchInfo.data?.ownLabels)

        if (matchInfo.data?.iduetBrief.isNullOrEmpty()) {
            itemDataBinding.hearText.setVisibleOrGone(false)
            itemDataBinding.hearContentText.setVisibleOrGone(false)
        } else {
            itemDataBinding.hearText.setVisibleOrGone(true)
            itemDataBinding.hearContentText.setVisibleOrGone(true)
            // Joins the brief items with a full-width comma except after the last, so items a, b,
            // c become a，b，c.
            val buffer = StringBuffer()
            matchInfo.data?.iduetBrief?.forEachIndexed { index, s ->
                buffer.append(if (index == matchInfo.data?.iduetBrief?.size.intOrDefault() - 1) s else "$s，")
            }
            itemDataBinding.hearContentText.text = buffer.toString()
            // Line count is only known after layout. The view-tree callback gives the title a 2dp
            // top padding whenever the content wraps past one line.
            itemDataBinding.hearContentText.setOnViewTreeChangeListener {
                itemDataBinding.hearText.setPadding(0, if (itemDataBinding.hearContentText.lineCount > 1) 2.dp else 0, 0, 0)
            }
        }

        itemDataBinding.dividerView.visibility = if (matchInfo.data?.similarLabels.isNullOrEmpty() &&
                matchInfo.data?.ownLabels.isNullOrEmpty() &&
                matchInfo.data?.iduetBrief.isNullOrEmpty()) {
            // INVISIBLE, not GONE, keeps the divider's space in the layout when all three lists
            // are empty.
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        itemDataBinding.bgView.setOnLongClickListener {
            MessageViewHelper.showDeleteDialog(itemDataBinding.bgView.context) {
                onItemLongClick(itemData.value, position)
            }
            true
        }
        MessageViewHelper.showMessageTime(itemData.value, itemDataBinding.timeText)
    }

    abstract fun bindAvatar(itemData: AnonymousChatMessage, avatarView: AvatarView)
    abstract fun onItemLongClick(itemData: AnonymousChatMessage, position: Int)

    fun bindLabels(labelTitle: TextView, flowLayout: FlowLayout, list: List<String>?) {
        if (list.isNullOrEmpty()) {
            labelTitle.setVisibleOrGone(false)
            flowLayout.setVisibleOrGone(false)
        } else {
            labelTitle.setVisibleOrGone(true)
            flowLayout.setVisibleOrGone(true)
            flowLayout.setMaxLine(2)
            // Removes chips from an earlier binding so recycled rows don't pile up labels; the
            // flow layout is capped at two lines.
            flowLayout.removeAllViews()
            list.forEach {
                val view = TextView(flowLayout.context)
                view.text = it
                view.includeFontPadding = false
                view.setPadding(4.dp, 4.dp, 4.dp, 4.dp)
                view.setBackgroundResource(R.drawable.im_anonymous_chat_lebel_bg)
                // Each label becomes a TextView with 4dp padding on every side, the label
                // background, colour c7 and a text size of 14.
                view.context?.run {
                    view.setTextColor(ContextCompat.getColor(this, R.color.zennerel_color_c7))
                    view.textSize = 14f
                }
                flowLayout.addView(view)
            }
        }
    }
}
