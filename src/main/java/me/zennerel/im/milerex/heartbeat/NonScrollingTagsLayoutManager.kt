/*
 * A Flexbox layout manager for the reason tags that refuses vertical scrolling, so the tags wrap
 * within the row. Its delegate, binding, data and index arguments are never stored or used.
 */
package me.zennerel.im.milerex.heartbeat

import android.content.Context
import com.google.android.flexbox.FlexboxLayoutManager
import app.im.databinding.ConversationBinding
import app.milerex.heartbeat.MovedUserItem

/**
 * 不可纵向滚动的标签布局管理器
 */
class NonScrollingTagsLayoutManager(
    context: Context,
    delegate: MilerexHeartbeatItemViewDelegate,
    binding: ConversationBinding,
    data: MovedUserItem,
    i: Int
) : FlexboxLayoutManager(context) {

    override fun canScrollVertically(): Boolean =
        false
}
