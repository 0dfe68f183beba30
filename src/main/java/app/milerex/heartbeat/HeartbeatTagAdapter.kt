package app.milerex.heartbeat

import app.album.ui.BaseBindingAdapter
import app.im.databinding.TextBaseBinding
import me.zennerel.im.R

class HeartbeatTagAdapter(list: List<String>) : BaseBindingAdapter<String, TextBaseBinding>(list.toMutableList()) {
    private val itemLayoutId = R.layout.item_milerex_heartbeat_tag

    override fun getLayoutId(): Int = itemLayoutId

    override fun bindItem(position: Int, itemData: String, binding: TextBaseBinding) {
        binding.text.text = itemData
    }
}
