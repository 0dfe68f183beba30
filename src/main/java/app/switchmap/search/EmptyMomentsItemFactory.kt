/*
 * Each call builds a fresh PagingAdapter wired to the moment diff callback.
 */
package app.switchmap.search

import app.paging.PagingAdapter

/** 每次调用都创建一个新的列表适配器 */
object EmptyMomentsItemFactory : () -> PagingAdapter {
    override fun invoke(): PagingAdapter {
        return PagingAdapter(diffCallback = MomentItemDiffCallback())
    }
}
