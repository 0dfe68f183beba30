package app.base

import android.view.View
import androidx.databinding.ViewDataBinding
import app.cache.ui.BaseViewHolder

/**
 * Holds the binding next to its root view so adapters can bind without looking up views.
 */
class BindingViewHolder<T : ViewDataBinding>(itemView: View, itemDataBinding: T) : BaseViewHolder(itemView) {
    var itemDataBinding: T = itemDataBinding
}
