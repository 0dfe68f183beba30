/*
 * Binds topic strings into rows of text and passes a row tap to onTopicClick. Each subclass
 * supplies onTopicClick to decide what choosing a topic does.
 */
package app.moments.edittopic

import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.moments.binding.AbstractAppCompatTextBinding
import app.ui.util.clickJitter
import me.zennerel.moments.R

abstract class OnlineTopicContentAdapter : BaseBindingAdapter<String, AbstractAppCompatTextBinding>() {

    override fun getLayoutId(): Int = R.layout.item_edit_moment_topic_online_content

    override fun bindItem(
        holder: BindingViewHolder<AbstractAppCompatTextBinding>,
        position: Int,
        itemData: String,
        binding: AbstractAppCompatTextBinding
    ) {
        binding.textView.text = itemData
        // The listener captures this row's itemData, so a tap reports the exact string bound here.
        binding.root.clickJitter { onTopicClick(itemData) }
    }

    abstract fun onTopicClick(topic: String)
}
