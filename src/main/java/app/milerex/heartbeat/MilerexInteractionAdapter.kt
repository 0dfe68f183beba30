package app.milerex.heartbeat

import app.im.databinding.TextOnlyBaseBinding
import app.album.ui.BaseBindingAdapter
import me.zennerel.im.R

class MilerexInteractionAdapter(
    data: List<String>
) : BaseBindingAdapter<String, TextOnlyBaseBinding>(data.toMutableList()) {
    private val layoutId: Int = R.layout.item_milerex_user_interaction

    override fun getLayoutId(): Int = layoutId

    override fun bindItem(position: Int, itemData: String, binding: TextOnlyBaseBinding) {
        binding.textView.text = itemData
    }
}
