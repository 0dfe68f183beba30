/*
 * Base for per-type row renderers: subclasses create a view holder and bind an item, while the
 * optional hooks default to plain binding or no-ops. The owning adapter must be set before
 * getAdapter is called.
 */
package app.paging.types

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.PagingAdapter

public abstract class ItemViewDelegate<T, VH : RecyclerView.ViewHolder> {
    /**
     * Set by the paging adapter on registration; getAdapter throws until then.
     */
    internal var _adapter: PagingAdapter? = null

    public fun getAdapter(): PagingAdapter {
        return _adapter
            ?: throw IllegalStateException(
                "This $this has not been attached to MultiTypeAdapter yet. " +
                        "You should not call the method before registering the delegate."
            )
    }

    public abstract fun createViewHolder(context: Context, parent: ViewGroup): VH

    public abstract fun bind(holder: VH, item: T)

    /**
     * Payloads are ignored by default, so a partial update rebinds the whole row.
     */
    public open fun bindWithPayloads(holder: VH, item: T, payloads: List<Any>) {
        bind(holder, item)
    }

    public open fun onFailedToRecycleView(holder: VH): Boolean {
        return false
    }

    public open fun onViewAttachedToWindow(holder: VH) {
        // do nothing
    }

    public open fun onViewDetachedFromWindow(holder: VH) {
        // do nothing
    }

    public open fun onViewRecycled(holder: VH) {
        // do nothing
    }
}
