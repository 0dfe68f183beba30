/*
 * Callbacks for loading more and retrying, plus optional no-op selection callbacks.
 */
package app.recycler.footer

interface ItemSelectionListener {
    fun onLoadMore()

    fun onRetry()

    /***
     * 选中
     */
    fun onItemSelected(position: Int) {}

    /***
     * 取消选中
     */
    fun onItemDeselected(position: Int) {}

}
