/*
 * Draws one label tab and highlights it when its labelId matches the selected label. A selected
 * tab shows the indicator, a transparent background and bold c6 text. Any other case, including no
 * selection, hides the indicator and uses a c12 background with normal c7 text. The click callback
 * takes no arguments, so the caller must capture which label was tapped.
 */
package live.index.holder

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveLabelList

class LiveLabelHolder(itemView: View) : app.cache.ui.BaseViewHolder(itemView) {
    val labelView: TextView = itemView.findViewById(R.id.tv_label)
    val indicatorView: View = itemView.findViewById(R.id.v_indicator)

    fun bind(holder: LiveLabelHolder, position: Int, data: MutableList<LiveLabelList.LiveLabel>, liveLabel: LiveLabelList.LiveLabel?, label: (() -> Unit)) {
        // A null selection is styled the same as a non-matching tab.
        if (liveLabel != null) {
            if (liveLabel.labelId == data[position].labelId) {
                holder?.indicatorView?.visibility = View.VISIBLE
                holder?.itemView?.setBackgroundColor(Color.TRANSPARENT)
                holder?.labelView?.setTextColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c6))
                holder?.labelView?.setTypeface(null, Typeface.BOLD)
            } else {
                holder?.indicatorView?.visibility = View.GONE
                holder?.itemView?.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c12))
                holder?.labelView?.setTextColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c7))
                holder?.labelView?.setTypeface(null, Typeface.NORMAL)
            }
        } else {
            holder?.indicatorView?.visibility = View.GONE
            holder?.itemView?.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c12))
            holder?.labelView?.setTextColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c7))
            holder?.labelView?.setTypeface(null, Typeface.NORMAL)
        }
        holder?.labelView?.text = data[position].name
        // The listener is replaced on each bind, so a recycled row only fires the latest callback.
        holder?.itemView?.setOnClickListener { label() }
    }
}
