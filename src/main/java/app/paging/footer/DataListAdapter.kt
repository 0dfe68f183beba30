package app.paging.footer

import app.paging.PagingItem

public class DataListAdapter : com.drakeet.multitype.MultiTypeAdapter() {
    init {
        setItems(ArrayList())
    }

    public fun addData(datas: List<PagingItem>) {
        (b() as ArrayList<Any>).addAll(datas)
        // The start index is computed after adding: 10 items plus 3 new gives start 10, count 3.
        notifyItemRangeInserted(b().size - datas.size, datas.size)
    }

    public fun clearData() {
        (b() as ArrayList<Any>).clear()
        notifyDataSetChanged()
    }

    public fun setDataList(datas: MutableList<PagingItem>) {
        (b() as ArrayList<Any>).clear()
        (b() as ArrayList<Any>).addAll(datas)
        notifyDataSetChanged()
    }

    public fun removeItem(position: Int) {
        (b() as ArrayList<Any>).removeAt(position)
        notifyItemRemoved(position)
    }
}
