/*
 * Base class for RecyclerView adapters whose rows are data-binding layouts. onCreateViewHolder
 * inflates getLayoutId() into a binding and stores it in a BindingHolder. onBindViewHolder hands
 * the item and its binding to the subclass's bindItem, then flushes the binding. The list helpers
 * change the shared data list first and then send the matching notify call.
 */
package app.album.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.callstate.Core

/**
 * The data list passed in is used as it is, so later changes made through these methods also
 * change the caller's list.
 */
abstract class BaseBindingAdapter<T, BD : ViewDataBinding>(var data: MutableList<T> = mutableListOf()) : RecyclerView.Adapter<BaseBindingAdapter.BindingHolder<BD>>() {

    // populate data through holder.binding, then flush the binding
    override fun onBindViewHolder(holder: BindingHolder<BD>, position: Int) {
        bindItem(position, this.data[position], holder.binding)
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<BD> {
        // attachToRoot is false because RecyclerView attaches row views itself.
        val binding: BD = DataBindingUtil.inflate(LayoutInflater.from(parent.context), getLayoutId(), parent, false)
        val view = binding.root
        return BindingHolder(view, binding)
    }

    open fun clearItems() {
        this.data.clear()
        notifyDataSetChanged()
    }

    open fun setDataList(datas: List<T>) {
        this.data.clear()
        this.data.addAll(datas)
        notifyDataSetChanged()
    }

    open fun addItems(datas: List<T>) {
        this.data.addAll(datas)
        // The start index is worked out after addAll. For example, 5 items plus 3 new gives 8 - 3
        // = 5, the first new index.
        notifyItemRangeInserted(data.size - datas.size, datas.size)
    }

    abstract fun bindItem(position: Int, item: T, binding: BD)

    abstract fun getLayoutId(): Int

    /**
     * The binding can be swapped with setItemDataBinding, and the binding getter always returns
     * the current one.
     */
    class BindingHolder<T : ViewDataBinding>(itemView: View, private var dataBinding: T) : RecyclerView.ViewHolder(itemView) {

        val binding: T get() = dataBinding

        fun setItemDataBinding(binding: T) {
            this.dataBinding = binding
        }
    }

    fun getString2(resId: Int): String {
        return Core.contextStr.getString(resId)
    }
}
