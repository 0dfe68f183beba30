/*
 * Paging adapter that inflates item_paging_load_state through ProgressBaseBinding; bindItem is
 * empty, so views stay as inflated.
 */
package app.paging

import app.base.BaseBindingPagingAdapter
import app.base.BindingViewHolder
import app.binding3.ProgressBaseBinding
import me.zennerel.core.R

class LoadStateDelegate : BaseBindingPagingAdapter<ProgressBaseBinding>() {

    override fun getLayoutId(): Int = R.layout.item_paging_load_state


    override fun bindItem(holder: BindingViewHolder<ProgressBaseBinding>, binding: ProgressBaseBinding) {

    }
}
