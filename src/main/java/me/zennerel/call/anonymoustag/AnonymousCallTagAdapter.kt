package me.zennerel.call.anonymoustag

import app.album.ui.BaseBindingAdapter
import app.binding.TextItemBinding
import app.ui.util.clickJitter
import me.zennerel.call.R

/**
 * The offered tags, one text row each; a tap hands the tag to onTagClick. input is the text typed
 * so far.
 */
abstract class AnonymousCallTagAdapter(private var input: String, list: MutableList<String>) :
    BaseBindingAdapter<String, TextItemBinding>(list) {

    abstract fun onTagClick(itemData: String)

    fun setInput(input: String) {
        this.input = input
    }

    override fun getLayoutId(): Int = R.layout.item_discover_tag_text

    override fun bindItem(position: Int, item: String, binding: TextItemBinding) {
        binding.textView.text = item
        binding.textView.clickJitter { onTagClick(item) }
    }
}
