package me.zennerel.live.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The pager of looping lists: its adapter reports many more items than it has and maps each
 * position back onto them, so paging forward never reaches an end.
 */
class LoopRecyclerViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerViewPager(context, attrs, defStyle)
