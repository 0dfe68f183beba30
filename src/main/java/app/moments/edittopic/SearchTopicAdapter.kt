/*
 * Lists search result topics and colours the first place where the current search input appears in
 * each one. The adapter keeps the input given at construction, and setInput replaces it for later
 * binds. Taps go to the subclass through onTopicClick.
 */
package app.moments.edittopic

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.album.ui.BaseBindingAdapter
import app.moments.binding.AbstractTopicBinding
import app.ui.util.clickJitter
import me.zennerel.moments.R

abstract class SearchTopicAdapter(input: String, topics: List<String>) :
    BaseBindingAdapter<String, AbstractTopicBinding>(topics.toMutableList()) {

    override fun getLayoutId(): Int = R.layout.item_edit_moment_search_topic

    /**
     * Matched against each topic in buildHighlightedText. setInput does not rebind rows, so rows
     * already on screen keep their old highlight until they are bound again.
     */
    private var input: String

    fun setInput(input: String) {
        this.input = input
    }

    init {
        this.input = input
    }

    override fun bindItem(position: Int, itemData: String, binding: AbstractTopicBinding) {
        val context = binding.root.context
        binding.topicText.text = buildHighlightedText(context, itemData)
        binding.root.clickJitter { onTopicClick(itemData) }
    }

    abstract fun onTopicClick(topic: String)

    fun setList(list: List<String>) {
    }

    fun buildHighlightedText(context: Context, text: String): SpannableString {
        val tvSpan = SpannableString(text)
        // indexOf is case-sensitive and finds only the first match. For text "catcat" with input
        // "cat", start is 0 and characters 0 to 3 are coloured. A result of -1 means no match, and
        // the text stays plain.
        val start = text.indexOf(input)
        if (start > -1) {
            tvSpan.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.zennerel_color_c17)),
                start,
                start + input.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return tvSpan
    }
}
