/*
 * Label row that marks the selection only through its background: c1 when its labelId equals the
 * selected label's, transparent otherwise or when nothing is selected.
 */
package live.index.holder

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveLabelList

class LiveLabelTextHolder(itemView: View) : app.cache.ui.BaseViewHolder(itemView) {
    val labelView: TextView = itemView.findViewById(R.id.tv_label)

    fun bind(holder: LiveLabelTextHolder, position: Int, data: MutableList<LiveLabelList.LiveLabel>, liveLabel: LiveLabelList.LiveLabel?, label: (() -> Unit)) {
        holder?.labelView?.text = data[position].name
        val id = data[position].labelId
        // A null selection never matches, so every row stays transparent.
        if (liveLabel != null && id == liveLabel.labelId)
            holder?.itemView?.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c1))
        else
            holder?.itemView?.setBackgroundColor(Color.TRANSPARENT)
        // The callback carries no label, so the caller must capture it.
        holder?.itemView?.setOnClickListener { label() }
    }
}
