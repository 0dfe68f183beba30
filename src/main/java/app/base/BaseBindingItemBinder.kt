/*
 * Adapts data-binding layouts to ItemViewDelegate: createViewHolder inflates the getLayoutId
 * layout into a BindingHolder, and bind passes its binding, the item and the holder's layout
 * position to bindData.
 */
package app.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.album.ui.BaseBindingAdapter.BindingHolder
import app.callstate.Core
import app.paging.types.ItemViewDelegate

abstract class BaseBindingItemBinder<T, BD : ViewDataBinding> : ItemViewDelegate<T, BindingHolder<BD>>() {

    abstract fun bindData(binding: BD, item: T, position: Int)

    override fun bind(holder: BindingHolder<BD>, item: T) {
        bindData(holder.binding, item, holder.layoutPosition)
        // Applies pending binding changes now rather than on the next frame, so recycled rows
        // never show stale data.
        holder.binding.executePendingBindings()
    }

    abstract fun getLayoutId(): Int

    override fun createViewHolder(context: Context, parent: ViewGroup): BindingHolder<BD> {
        val binding = DataBindingUtil.inflate<BD>(LayoutInflater.from(parent.context), getLayoutId(), parent, false)
        return BindingHolder<BD>(binding.root, binding)
    }

    fun getContextString(resId: Int): String {
        // Resolves through Core.contextStr rather than the holder's context.
        return Core.contextStr.getString(resId)
    }

}
