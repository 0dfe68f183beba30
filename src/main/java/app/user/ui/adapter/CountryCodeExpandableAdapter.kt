/*
 * Shows dialing codes in an ExpandableListView, grouped under headings. Each countryList entry
 * pairs a heading with its countries, so group methods read the first part and child methods index
 * into the second. Child rows show the country name and the "+" code, and a tap calls the
 * subclass's onCountrySelected. onGroupClick consumes group clicks so the list cannot be collapsed
 * by tapping a heading.
 */
package app.user.ui.adapter

import android.view.View
import android.widget.ExpandableListView
import app.album.ui.BaseExpandableBindingAdapter
import app.ui.util.clickJitter
import user.databinding.TextPairBinding
import user.databinding.TitleBinding
import me.zennerel.model.data.setting.CountryCodeInfoBean
import me.zennerel.user.R
import java.util.Locale

abstract class CountryCodeExpandableAdapter(private val countryList: List<Pair<String, List<CountryCodeInfoBean>>>): BaseExpandableBindingAdapter<TitleBinding, TextPairBinding>(),
    ExpandableListView.OnGroupClickListener {
    override fun getGroupLayoutId(): Int = R.layout.user_layout_phonecode_title
    override fun getChildLayoutId(): Int = R.layout.user_layout_phonecode_item

    /**
     * Neither index is range-checked, so groupPosition and childPosition must lie within
     * countryList and its inner lists.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return countryList[groupPosition].second.size
    }

    override fun getGroup(groupPosition: Int): String {
        return countryList[groupPosition].first
    }

    override fun getGroupCount(): Int {
        return countryList.size
    }

    // Consume the click so groups are never collapsed
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        return true
    }

    override fun bindGroup(isExpanded: Boolean, groupPosition: Int, groupDataBinding: TitleBinding) {
        // The heading is upper-cased with the default locale, so "a" is shown as "A".
        groupDataBinding.tvTitle.text = countryList[groupPosition].first.uppercase(Locale.getDefault())
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return countryList[groupPosition].second[childPosition]
    }

    override fun bindChild(isLastChild: Boolean, groupPosition: Int, childPosition: Int, childDataBinding: TextPairBinding) {
        val bean = countryList[groupPosition].second[childPosition]
        childDataBinding.tvCountry.text = bean.country_name_cn
        childDataBinding.tvPcode.text = "+" + bean.dialingcode
        // A tap on the whole row goes through clickJitter and hands the bound bean to
        // onCountrySelected.
        childDataBinding.root.clickJitter { onCountrySelected(bean) }
    }

    abstract fun onCountrySelected(bean: CountryCodeInfoBean)
}
