/*
 * Multi-type adapter that keeps at most one FooterBean at the end of its items. resetItems and
 * appendItems build a new item list and call updateFooter, which adds, moves or removes the footer
 * for hasMore. They then notify a full data change; updateFooter alone does not notify.
 */
package app.recycler.footer

import com.drakeet.multitype.MultiTypeAdapter as TypedItemAdapter

/**
 * 尾部显示的list adapter
 */
class FooterListAdapter : TypedItemAdapter() {
    /**
     * The same footer instance is reused for every add.
     */
    private val footer = FooterBean()

    fun resetItems(hasMore: Boolean) {
        items = arrayListOf<Any>()
        updateFooter(hasMore)
        notifyDataSetChanged()
    }

    fun updateFooter(hasMore: Boolean) {
        val items = this.items.toMutableList()
        if (hasMore) {
            if (items.isNotEmpty()) {
                val lastItem = items.last()
                if (lastItem is FooterBean) {
                    items[items.lastIndex] = footer
                } else {
                    // A footer found anywhere else is removed and added again at the end. The
                    // binder is registered only when no footer was in the list.
                    var containFooter = false
                    val iterator = items.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next() is FooterBean) {
                            iterator.remove()
                            containFooter = true
                        }
                    }
                    if (!containFooter) this.register(FooterBean::class.java, FooterItemBinder())
                    items.add(footer)
                }
            } else {
                this.register(FooterBean::class.java, FooterItemBinder())
                items.add(footer)
            }
        } else {
            // With no more data, every footer is stripped.
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() is FooterBean) {
                    iterator.remove()
                }
            }
        }
        this.items = items
    }

    fun appendItems(datas: List<Any>, hasMore: Boolean) {
        val items = this.items.toMutableList()
        items.addAll(datas)
        this.items = items
        updateFooter(hasMore)
        notifyDataSetChanged()
    }

}
