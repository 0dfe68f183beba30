/*
 * Keeps the adapter's items in one mutable ArrayList and edits it in place. After each edit it
 * sends the matching RecyclerView change notice, so the list and the views stay in step.
 */
package app.paging.footer

import app.paging.BaseItem as PagingItem

public class DataListAdapter : com.drakeet.multitype.MultiTypeAdapter() {
    init {
        items = ArrayList<Any>()
    }

    public fun addData(datas: List<PagingItem>) {
        (items as ArrayList<Any>).addAll(datas)
        // The inserted range starts at the old size: appending 3 items to 10 gives start 10 and
        // count 3.
        notifyItemRangeInserted(items.size - datas.size, datas.size)
    }

    public fun clearData() {
        (items as ArrayList<Any>).clear()
        notifyDataSetChanged()
    }

    public fun setDataList(datas: MutableList<PagingItem>) {
        (items as ArrayList<Any>).clear()
        (items as ArrayList<Any>).addAll(datas)
        notifyDataSetChanged()
    }

    public fun removeItem(position: Int) {
        (items as ArrayList<Any>).removeAt(position)
        notifyItemRemoved(position)
    }
}
