/*
 * Makes LoadMoreAdapter a data-binding list adapter: each row is inflated from getLayoutId through
 * DataBindingUtil, held in a BindingViewHolder with its binding, and filled by the subclass's
 * bindItem.
 */
package app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.cache.base.LoadMoreAdapter
import app.cache.ui.BaseViewHolder

abstract class BaseBindingAdapter<T, BD : ViewDataBinding>(
    private var data: MutableList<T> = ArrayList()) : LoadMoreAdapter<T, BindingViewHolder<BD>>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = DataBindingUtil.inflate<BD>(LayoutInflater.from(parent.context), getLayoutId(), parent, false)
        val view: View = binding.root
        return BindingViewHolder(view, binding)
    }

    override fun getItems(): MutableList<T> {
        return data
    }

    override fun getItemCount(): Int {
        return getItems().size
    }

    /**
     * Uses the caller's list as it is and does not notify the adapter, so the caller must trigger
     * the refresh.
     */
    override fun setData(data: MutableList<T>) {
        this.data = data
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        (holder as? BindingViewHolder<BD>)?.let {
            // executePendingBindings applies the binding's changes now rather than on the next
            // frame, so the row is complete before it is drawn; a holder of any other type is left
            // unbound.
            bindItem(it, position, getItems()[position], it.itemDataBinding)
            it.itemDataBinding.executePendingBindings()
        }
    }

    /**
     * Every row shares the one layout, so the type is always 0.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    abstract fun bindItem(holder: BindingViewHolder<BD>,
                          position: Int,
                          item: T,
                          binding: BD)

    abstract fun getLayoutId(): Int
}
