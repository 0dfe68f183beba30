package app.user.matelabel

import app.album.ui.BaseBindingAdapter
import user.databinding.LabelBaseBinding
import me.zennerel.user.R

/**
 * Shows each string as a plain label. The list is copied into a new mutable list.
 */
class PersonLabelAdapter(list: List<String>) : BaseBindingAdapter<String, LabelBaseBinding>(list.toMutableList()) {
    override val layoutId: Int = R.layout.item_user_mate_label_person_label

    override fun bindItem(position: Int, itemData: String, binding: LabelBaseBinding) {
        binding.tvLabel.text = itemData
    }
}
