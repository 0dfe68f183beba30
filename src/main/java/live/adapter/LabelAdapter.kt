/*
 * Shows selectable labels with single selection: a tap stores the tapped label, redraws every row
 * so the old highlight clears, then reports the label to block.
 */
package live.adapter

import android.content.Context
import android.view.ViewGroup
import app.cache.base.BaseListAdapter
import live.index.holder.LiveLabelHolder
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveLabelList.LiveLabel

class LabelAdapter(
    data: MutableList<LiveLabel>,
    context: Context,
    val block: (label: LiveLabel) -> Unit
) :
    BaseListAdapter<LiveLabel, LiveLabelHolder>(data, context) {

    var selectedModel: LiveLabel? = null

    override fun onBindViewHolder(holder: LiveLabelHolder, position: Int) {
        holder.bind(holder, position, items, selectedModel) {
            selectedModel = items[position]
            notifyDataSetChanged()
            block(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveLabelHolder {
        return LiveLabelHolder(inflater.inflate(R.layout.live_item_main_label, parent, false))
    }

    fun getLabels(): MutableList<LiveLabel> {
        return items
    }

    /**
     * Only records the choice; callers must redraw for it to show.
     */
    fun selectLabel(model: LiveLabel) {
        selectedModel = model
    }

    /**
     * Swaps the contents of the existing list in place rather than replacing the reference.
     */
    fun replaceLabels(models: List<LiveLabel>) {
        items.clear()
        items.addAll(models)
        notifyDataSetChanged()
    }
}
