/*
 * Shows a list of topic strings. Each string is set on the binding's text variable, and a tap
 * sends it to the subclass's onTopicClick.
 */
package app.moments.edittopic

import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.moments.binding.AbstractTextBinding
import app.ui.util.clickJitter
import me.zennerel.moments.R

abstract class TopicTextAdapter(topics: List<String>) :
    BaseBindingAdapter<String, AbstractTextBinding>(topics.toMutableList()) {

    override fun getLayoutId(): Int = R.layout.item_edit_moment_topic

    override fun bindItem(
        holder: BindingViewHolder<AbstractTextBinding>,
        position: Int,
        itemData: String,
        binding: AbstractTextBinding
    ) {
        // Set through the binding's text variable rather than on a view directly, so the layout
        // decides how the text is shown.
        binding.text = itemData
        binding.root.clickJitter { onTopicClick(itemData) }
    }

    abstract fun onTopicClick(topic: String)
}
