/*
 * Binds one row of a moved-user list from a MovedUserItem: a date header, the user's identity and
 * online badge, a city-and-motto line, reason tags, interaction lines and a reply icon. The date
 * header is always shown on the first row and, on later rows, only when the entry's showTime is
 * set. Subclasses supply the behaviour for a user click, a chat click and sending a reply, and
 * sendReply calls back on success so the icon can be switched. When the entry has no user, the
 * text, the avatar and the click listeners are cleared instead.
 */
package me.zennerel.im.milerex.heartbeat

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.util.clickJitter
import app.ui.util.formatOnlineStatus
import app.ui.util.isOnlineText
import app.ui.util.listOrDefault
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.base.BaseBindingItemBinder
import app.gender.AvatarStyler
import app.download.DateUtil
import app.im.databinding.ConversationBinding
import app.milerex.heartbeat.MilerexInteractionAdapter
import app.milerex.heartbeat.HeartbeatTagAdapter
import app.milerex.heartbeat.MovedUserItem
import me.zennerel.im.R
import me.zennerel.model.data.discovery.MovedUserGroup
import me.zennerel.model.data.user.UserGender

/**
 * <pre>
 *      desc   : 心动鱼塘列表项
 * </pre>
 */
abstract class MilerexHeartbeatItemViewDelegate
    : BaseBindingItemBinder<MovedUserItem, ConversationBinding>() {

    private val layoutId = R.layout.item_milerex_heartbeat

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun bindData(
        binding: ConversationBinding,
        data: MovedUserItem,
        position: Int
    ) {
        /** 如果不是第一项，并且不需要显示时间，隐藏日期 */
        if (position > 0 && !data.getMovedUser().showTime) {
            // Position 0 never reaches this branch, so the first row keeps its header whatever
            // showTime says.
            binding.timeLayout.visibility = View.GONE
        } else {
            binding.timeLayout.visibility = View.VISIBLE
            /** 处理显示日期逻辑 */
            val accentColor =
                ContextCompat.getColor(binding.dateText.context, R.color.zennerel_color_c7)
            val accentForegroundColorSpan = ForegroundColorSpan(accentColor)
            val accentTextSize = binding.dateText.context.resources
                .getDimensionPixelSize(R.dimen.zennerel_font_f9)
            val accentAbsoluteSizeSpan = AbsoluteSizeSpan(accentTextSize)
            val styleSpan = StyleSpan(Typeface.BOLD)
            // The raw time string must equal DateUtil.getToday() exactly, so both must use the
            // same format for a date to count as today.
            if (isToday(stringOrDefault(data.getMovedUser().time))) {
                val moved = binding.dateText.context.getString(R.string.discover_moved_today)
                val span = SpannableStringBuilder(moved).apply {
                    setSpan(
                        accentForegroundColorSpan, 0, moved.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        accentAbsoluteSizeSpan, 0, moved.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        styleSpan, 0, moved.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.dateText.text = span
                binding.yearMonthText.visibility = View.GONE
            } else {
                // The time must have at least three dash-separated parts, read as year, month and
                // day; fewer parts throw when dates[2] is read.
                val dates = stringOrDefault(data.getMovedUser().time).split("-")
                val day = dates[2]
                val moved = binding.dateText.context
                    .getString(R.string.discover_moved_date, day)
                val span = SpannableStringBuilder(moved).apply {
                    // The accent spans cover only the first day.length characters, so they mark
                    // the day only if the formatted string starts with it.
                    setSpan(
                        accentForegroundColorSpan, 0, day.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        accentAbsoluteSizeSpan, 0, day.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        styleSpan, 0, day.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.dateText.text = span
                binding.yearMonthText.visibility = View.VISIBLE
                // The label is built as year.month from the first two parts, so "Y-M-D" shows
                // "Y.M" next to the day.
                binding.yearMonthText.text = String.format("%s.%s", dates[0], dates[1])
            }
        }
        /** 处理心动鱼塘的内容 */
        val user = data.getMovedUser().user
        // With no user, the views below are not set here; the row is cleared after this block.
        user?.let {
            binding.unreadView.setVisibleOrGone(it.isNew)
            /** 处理基本信息 */
            binding.nameText.text = it.name
            binding.identificationBinding.ivGender.setImageResource(if (it.gender == UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female)
            binding.identificationBinding.ivFresh.setVisibleOrGone(it.isFresh)
            binding.identificationBinding.ivCapacity.setVisibleOrGone(it.isVIP)
            binding.avatarView.setAvatar(stringOrDefault(it.avatar))
            binding.avatarView.setAvatarFrame(it.frameUrl)
            // A row click hands the user's id to the subclass through onUserClick.
            binding.root.clickJitter {
                onUserClick(user.userId)
            }
            AvatarStyler(binding.avatarView)
                .setOnlineBadge(isOnlineText(formatOnlineStatus(user.loginTime)))

            /** 处理签名信息 */
            val sb = StringBuilder()
            // A non-blank city is wrapped in parentheses and placed before the motto, so city "X"
            // and motto "hi" give "(X)hi".
            sb.append(if(user.city.isNullOrBlank()) "" else "(${stringOrDefault(user.city)})")
            sb.append(it.motto)
            var moto = sb.toString()
            // The text is empty only when there is no city and the motto adds nothing, and then a
            // placeholder string is shown instead.
            if (moto.isEmpty()) {
                moto = getContextString(R.string.discover_moved_pending_list_empty)
            }
            binding.describeText.text = moto

            /** 处理原因标签 */
            val manager = NonScrollingTagsLayoutManager(
                binding.tagList.context, this, binding, data, position
            )
            // A new manager is made on every bind, and it blocks vertical scrolling so the tags
            // wrap inside the row.
            binding.tagList.layoutManager = manager
            binding.tagsView.setVisibleOrGone(!(it.reasons.isNullOrEmpty()))
            // With no reasons, the old adapter is left in place and only the list is hidden.
            if (it.reasons.isNullOrEmpty()) {
                binding.tagList.visibility = View.GONE
            } else {
                binding.tagList.adapter = HeartbeatTagAdapter(it.reasons.listOrDefault())
                binding.tagList.visibility = View.VISIBLE
            }

            /** 处理互动列表 */
            val interactionLayoutManager = LinearLayoutManager(binding.interactionList.context)
            interactionLayoutManager.orientation = LinearLayoutManager.VERTICAL
            binding.interactionList.layoutManager = interactionLayoutManager
            val interactionList = mutableListOf<String>()
            // Interaction lines are collected in a fixed order: home page, moment like, moment
            // comment. Null or blank values are skipped.
            user.interaction?.homePage?.let { homePage ->
                if (homePage.isNotBlank()) {
                    interactionList.add(stringOrDefault(user.interaction?.homePage))
                }
            }
            user.interaction?.momentLike?.let { homePage ->
                if (homePage.isNotBlank()) {
                    interactionList.add(stringOrDefault(user.interaction?.momentLike))
                }
            }
            user.interaction?.momentComment?.let { homePage ->
                if (homePage.isNotBlank()) {
                    interactionList.add(stringOrDefault(user.interaction?.momentComment))
                }
            }
            // With no interaction lines, the old adapter is left in place and the list is hidden.
            if (interactionList.isEmpty()) {
                binding.interactionList.visibility = View.GONE
            } else {
                binding.interactionList.adapter = MilerexInteractionAdapter(interactionList)
                binding.interactionList.visibility = View.VISIBLE
            }

            //点击小icon，未互动的，触发文案互动
            binding.replyIcon.setImageResource(if (user.isReply) R.drawable.user_moved_to_chat else R.drawable.base_unlike)
            //具体的显示文案的业务类，由子模块去获取和实现
            binding.replyIcon.clickJitter {
                // isReply is read at click time from the captured user: true opens the chat, false
                // sends a reply.
                if (user.isReply) {
                    onChatClick(user)
                } else {
                    // The entry's time string and the row position go to the subclass, and its
                    // success callback switches the icon to the chat drawable.
                    sendReply(user, stringOrDefault(data.getMovedUser().time), position){
                        binding.replyIcon.setImageResource(R.drawable.user_moved_to_chat)
                    }
                }
            }

        }
        // Rows are reused, so without this a row with no user would keep the previous user's name,
        // motto, avatar and click handlers.
        if (user == null) {
            binding.nameText.text = ""
            binding.describeText.text = ""
            binding.avatarView.setAvatar("")
            binding.root.setOnClickListener(null)
            binding.replyIcon.setOnClickListener(null)
        }
    }

    fun isToday(date: String): Boolean {
        // A plain string comparison, so "today" depends on both strings using the same format.
        return date == DateUtil.getToday()
    }

    // Called with the user's id when the row is clicked.
    abstract fun onUserClick(userId: Int)

    // Called when the reply icon is clicked and the user has already been replied to.
    abstract fun onChatClick(user: MovedUserGroup.MovedUser)

    // Called when the reply icon is clicked for a user not yet replied to; sendSuccess must be
    // invoked once the send succeeds.
    abstract fun sendReply(user: MovedUserGroup.MovedUser, time: String, position: Int, sendSuccess: () -> Unit)
}
