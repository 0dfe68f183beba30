/*
 * Feeds a RecyclerView whose row 0 is a search and notification-tip header and whose later rows
 * are conversations. getItemCount adds one for the header and onBindViewHolder subtracts one, so
 * row n shows conversations[n - 1]. An empty list still shows the header. Clicks, long presses and
 * header actions are all forwarded to ConversationListPresenter, which owns navigation and menus.
 */
package app.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache.ui.BaseViewHolder
import app.launch.ConversationListPresenter
import app.permission.hasNotificationPermission
import app.im.sticker.Sequence
import app.ui.util.clickJitter
import app.ui.util.formatTimestamp
import app.ui.util.longOrDefault
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import me.zennerel.core.weight.AvatarView
import me.zennerel.lark.R as LarkR
import me.zennerel.model.data.im.Conversation
import me.zennerel.twoapp.R

class ConversationAdapter(
    activity: Activity,
    private val conversations: ArrayList<Conversation>,
    private val presenter: ConversationListPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ConversationHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatarView: AvatarView = itemView.findViewById(R.id.iv_avatar)
        val nameView: TextView = itemView.findViewById(R.id.tv_uname)
        val contentView: TextView = itemView.findViewById(R.id.tv_description)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val badgeView: TextView = itemView.findViewById(R.id.tv_badge)
    }

    @SuppressLint("SetTextI18n")
    private fun bindItem(holder: ConversationHolder, conversation: Conversation, position: Int) {
        // The failed-status icon goes in the third drawable slot only when isFail is true. All
        // other slots get -1.
        holder.contentView.setCompoundDrawablesRes(
            -1,-1,if (conversation.isFail) R.drawable.im_message_status_failed else -1 ,-1)
        // The frame is cleared on every bind so a recycled row keeps no frame. Only types 1 and 2
        // set one again.
        holder.avatarView.setAvatarFrame(null)
        // Sequence.counter is checked only after the literal branches, so a value equal to one of
        // them takes that earlier branch. A type matching no branch sets no avatar, name or
        // content, and the holder keeps its previous values.
        when (conversation.type) {
            3, 4 -> {//系统类型
                holder.avatarView.setAvatar(R.drawable.conversation_system_message)
                holder.nameView.text = conversation.uname
                holder.contentView.text = conversation.content
            }
            // Types 1 and 2 show the conversation's own avatar (the default one when it has none) and frame.
            1, 2 -> {
                if (conversation.avatar.isNullOrBlank()) holder.avatarView.setAvatar(R.drawable.ic_default_avatar)
                else holder.avatarView.setAvatar(conversation.avatar)
                holder.avatarView.setAvatarFrame(conversation.frameUrl)
                holder.nameView.text = conversation.uname
                holder.contentView.text = conversation.content
            }
            6 -> {
                holder.avatarView.setAvatar(R.drawable.conversation_moments_delivery)
                holder.nameView.text = holder.nameView.context.getString(R.string.app_emoji_station)
                holder.contentView.text = conversation.content
            }
            Sequence.counter -> {//鱼塘入口
                holder.avatarView.setAvatar(R.mipmap.milerex_enter)
                holder.nameView.text = holder.nameView.context.getString(R.string.app_enter_your_milerex)
                holder.contentView.text = conversation.content
            }
        }
        holder.timeView.text = formatTimestamp(conversation.timestamp)
        // A timestamp that longOrDefault reads as 0 or less hides the time view.
        holder.timeView.setVisibleOrGone(conversation.timestamp.longOrDefault() > 0)
        holder.badgeView.setVisibleOrGone(conversation.unreadCount > 0)
        if (conversation.unreadCount > 0) {
            // Example: 7 unread shows "7" and 150 shows "99+". The text is left untouched when the
            // count is 0, because the badge is hidden then.
            holder.badgeView.text = if (conversation.unreadCount > 99) "99+" else conversation.unreadCount.toString()
        }

        // Rows with priority above 0 get the tinted colour. Resource 0 removes the background, so
        // recycled rows do not stay tinted.
        holder.itemView.setBackgroundResource(
            if (conversation.priority > 0) R.color.zennerel_color_c12_a04
            else 0
        )

        holder.itemView.setOnClickListener {
            // The adapter position includes the header, so the first conversation reports position
            // 1. The value is captured at bind time.
            this.presenter.onConversationClicked(conversation, position)
        }
        holder.itemView.setOnLongClickListener {
            // Returning false leaves the long press unconsumed, so the milerex entry opens no
            // menu.
            if(Sequence.counter == conversation.type){
                return@setOnLongClickListener false
            }
            // The presenter's return value decides whether the long press counts as consumed.
            return@setOnLongClickListener presenter.showConversationMenu(conversation)
        }
    }


    override fun getItemCount(): Int {
        return conversations.size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ConversationHolder) {
            // Conversation rows start at position 1, so index 0 of the list sits under the header.
            val conversation = conversations[position - 1]
            bindItem(holder, conversation, position)
        } else if (holder is SearchRelationHolder) {
            holder.bindTips()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // 17 is the header type that getItemViewType returns for position 0. Every other type
            // inflates a conversation row.
            17 -> {
                val contentView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_msg_search_relation, parent, false)
                SearchRelationHolder(contentView)
            }
            else -> {
                val contentView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.conversation_list_item, parent, false)
                ConversationHolder(contentView)
            }
        }
    }

    // The first row is the search/notification header, the rest are conversations
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            17
        } else {
            16
        }
    }


    /**
     * This is an inner class so its click handlers can reach the adapter's presenter.
     */
    inner class SearchRelationHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindTips() {
            val layout = itemView.findViewById<LinearLayout>(LarkR.id.ll_notification_tip)
            val context = itemView.context
            // The tip is shown only while notification permission is missing, and every rebind
            // sets the visibility again.
            if (context.hasNotificationPermission()) {
                layout.visibility = View.GONE
            } else {
                layout.visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(LarkR.id.tv_search).clickJitter{
                presenter.openMessageSettings()
            }
            val button = itemView.findViewById<ImageButton>(LarkR.id.ib_close)
            // Closing hides the tip only on this view. The next bindTips shows it again if
            // permission is still missing.
            button.clickJitter {
                itemView.findViewById<LinearLayout>(LarkR.id.ll_notification_tip).visibility = View.GONE
            }
            val layout1 = itemView.findViewById<LinearLayout>(LarkR.id.ll_notification_tip)
            // Tapping the tip area asks the presenter to refresh, which rebinds the header and
            // updates the tip's visibility.
            layout1.clickJitter {
                presenter.refreshView()
            }
        }
    }
}
