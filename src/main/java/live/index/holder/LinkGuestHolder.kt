/*
 * Fills a mic-slot row with its one-based slot number and forwards taps to the caller's callback.
 */
package live.index.holder

import android.view.View
import android.widget.TextView
import app.ui.util.clickJitter
import me.zennerel.live.R

class LinkGuestHolder(itemView: View) : app.cache.ui.BaseViewHolder(itemView) {

    fun bind(holder: LinkGuestHolder, position: Int, selected: Boolean, onClick: (() -> Unit)) {
        // The slot is shown one-based, so position 0 renders as mic position 1.
        holder.itemView.findViewById<TextView>(R.id.tv_link_guest_name).text =
                itemView.context.getString(R.string.live_mic_position, position + 1)
        holder.itemView.clickJitter { onClick() }
    }
}
