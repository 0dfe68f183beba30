/*
 * Shows a list of label strings, one per row, by setting each row's text; the given list is copied
 * into a new mutable list when the adapter is built.
 */
package app.user.matelabel

import app.album.ui.BaseBindingAdapter
import user.databinding.UserLabelBinding
import me.zennerel.user.R

class PersonLabelAdapter(list: List<String>) : BaseBindingAdapter<String, UserLabelBinding>(list.toMutableList()) {
    override fun getLayoutId(): Int = R.layout.item_user_mate_label_person_label

    override fun bindItem(position: Int, itemData: String, binding: UserLabelBinding) {
        binding.tvLabel.text = itemData
    }
}
