/*
 * Binds a one-line footer item into common_delegate_button_line. Its text comes from a string
 * resource, recycler_no_more by default, which bindData resolves through the binding root's
 * context.
 */
package app.paging

import app.base.BaseBindingItemBinder
import app.callstate.binding.CommonDelegateButtonLineBinding as DelegateButtonLineBinding
import me.zennerel.core.R

class ButtonLineDelegate :
    BaseBindingItemBinder<ButtonLineDelegate.ButtonLineData, DelegateButtonLineBinding>() {
    override fun getLayoutId(): Int = R.layout.common_delegate_button_line

    override fun bindData(binding: DelegateButtonLineBinding, data: ButtonLineData, position: Int) {
        binding.tvDescribe.text = binding.root.context.getString(data.textRes)
    }

    class ButtonLineData(val textRes: Int = R.string.recycler_no_more) : BaseItem()
}
