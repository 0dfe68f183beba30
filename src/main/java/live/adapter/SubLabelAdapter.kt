/*
 * Lists sub-labels and tracks one selected label in lastLabel, which each holder receives so it
 * can draw its selected state. A tap sets the selection, refreshes every row and then reports the
 * label. selectLabel changes the selection without any refresh, so the caller must trigger a
 * redraw.
 */
package live.adapter

import android.content.Context
import android.view.ViewGroup
import live.index.holder.LiveLabelTextHolder
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveLabelList.LiveLabel
import app.cache.base.BaseListAdapter

class SubLabelAdapter(data: List<LiveLabel>,
                      context: Context,
                      val onLabelSelected: (LiveLabel) -> Unit) :
        BaseListAdapter<LiveLabel, LiveLabelTextHolder>(data, context) {

    private var lastLabel: LiveLabel? = null

    /**
     * Exposes the same backing list that replaceLabels clears and refills.
     */
    val labels get() = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveLabelTextHolder {
        val view = inflater.inflate(R.layout.live_item_sub_label, parent, false)
        return LiveLabelTextHolder(view)
    }

    override fun onBindViewHolder(holder: LiveLabelTextHolder, position: Int) {
        holder.bind(holder, position, data, lastLabel) {
            // Skips a tap whose bound position no longer exists after the list shrank.
            if (position >= data.size) return@bind
            lastLabel = data[position]
            notifyDataSetChanged()
            onLabelSelected(data[position])
        }
    }

    fun selectLabel(model: LiveLabel) {
        lastLabel = model
    }

    fun replaceLabels(labels: List<LiveLabel>?) {
        // A null or empty list keeps the old labels in place.
        if (labels.isNullOrEmpty()) return
        data.clear()
        data.addAll(labels)
        notifyDataSetChanged()
    }
}
