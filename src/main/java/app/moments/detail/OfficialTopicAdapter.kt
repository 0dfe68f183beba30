/*
 * Shows a list of official topics as tag rows, each displaying the topic name. Tapping a row calls
 * block with the topic list and the tapped position. The row matching selectedTopicId cannot be
 * tapped.
 */
package app.moments.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cache.base.BaseListAdapter
import app.ui.util.clickJitter
import app.cache.ui.BaseViewHolder
import me.zennerel.model.data.moments.OfficialTopic
import me.zennerel.moments.R

/**
 * With the default of -1, every row is clickable unless a topic actually has the id -1.
 */
class OfficialTopicAdapter(mContext: Context, private val list: List<OfficialTopic>, private val selectedTopicId: Int = -1
        , val block: (topics: List<OfficialTopic>, position: Int) -> Unit) : BaseListAdapter<OfficialTopic, OfficialTopicAdapter.TagViewHolder>(list, mContext) {

    inner class TagViewHolder(view: View) : BaseViewHolder(view)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = inflater.inflate(R.layout.moment_recycler_item_tag, parent, false)
        return TagViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tv = holder.itemView.findViewById<TextView>(R.id.tv_tag)
        tv.text = items[position].topicName
        // The listener is explicitly cleared for the selected topic because holders are recycled.
        // Without this, the selected row could keep a listener left over from an earlier bind.
        if (selectedTopicId != items[position].topicId) {
            holder.itemView.clickJitter { block(list, position) }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }
}
