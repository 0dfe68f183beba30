/*
 * Base class for ItemViewBinder rows in a multitype list that use data binding. It reuses
 * BaseBindingAdapter.BindingHolder to carry the binding. It inflates getLayoutId(), passes the
 * binding and item to bindItem, and then flushes it.
 */
package app.album.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BindingItemAdapter<T, BD : ViewDataBinding> : com.drakeet.multitype.ItemViewBinder<T, BaseBindingAdapter.BindingHolder<BD>>() {

    override fun onBindViewHolder(holder: BaseBindingAdapter.BindingHolder<BD>, item: T) {
        // The position passed to bindItem is holder.layoutPosition.
        bindItem(holder.binding, item, holder.layoutPosition)
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseBindingAdapter.BindingHolder<BD> {
        // The given inflater is ignored; a new one is built from the parent's context.
        val binding: BD = DataBindingUtil.inflate(LayoutInflater.from(parent.context), getLayoutId(), parent, false)
        val view = binding.root
        return BaseBindingAdapter.BindingHolder(view, binding)
    }

    abstract fun getLayoutId(): Int

    abstract fun bindItem(binding: BD, item: T, position: Int)
}
