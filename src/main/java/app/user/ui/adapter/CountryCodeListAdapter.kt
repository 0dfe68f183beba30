/*
 * Flat-list form of the country code picker. It copies the given list into a mutable list for
 * BaseBindingAdapter, binds each bean's name and its "+"-prefixed code, and leaves the tap
 * response to subclasses through onCountrySelected.
 */
package app.user.ui.adapter

import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.ui.util.clickJitter
import user.databinding.TextPairBinding
import me.zennerel.model.data.setting.CountryCodeInfoBean
import me.zennerel.user.R

abstract class CountryCodeListAdapter(list: List<CountryCodeInfoBean>) : BaseBindingAdapter<CountryCodeInfoBean, TextPairBinding>(list.toMutableList()) {
    override fun getLayoutId(): Int = R.layout.user_layout_phonecode_item

    override fun bindItem(holder: BindingViewHolder<TextPairBinding>, position: Int, data: CountryCodeInfoBean, binding: TextPairBinding) {
        binding.tvCountry.text = data.country_name_cn
        // The "+" is added here, so dialingcode "44" shows as "+44".
        binding.tvPcode.text = "+" + data.dialingcode
        binding.root.clickJitter { onCountrySelected(data) }
    }

    abstract fun onCountrySelected(bean: CountryCodeInfoBean)
}
