/*
 * Provides a LoadStateAdapter whose header or footer rows come from a data-binding layout; the
 * LoadState value is never passed to bindItem, so subclasses bind without it.
 */
package app.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

abstract class BaseBindingPagingAdapter<BD : ViewDataBinding> : LoadStateAdapter<BindingViewHolder<BD>>() {
    abstract fun bindItem(holder: BindingViewHolder<BD>, binding: BD)

    abstract fun getLayoutId(): Int


    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): BindingViewHolder<BD> {

        val binding = DataBindingUtil.inflate<BD>(LayoutInflater.from(parent.context), getLayoutId(), parent, false)
        return BindingViewHolder<BD>(binding.root, binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<BD>, loadState: LoadState) {
        if (holder != null) {
            bindItem(holder, holder.itemDataBinding)
            // Applies the bindings at once so the row is current when laid out.
            holder.itemDataBinding.executePendingBindings()
        }
    }
}
