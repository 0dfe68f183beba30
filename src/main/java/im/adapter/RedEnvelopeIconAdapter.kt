/*
 * Lists the icons of one red envelope and reports a tap as the pair of that envelope's index and
 * the icon's position. Each adapter is bound to one RedEnvelope and one packetIndex, so several
 * adapters can share a single onIconClick callback and still tell their envelopes apart.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.load
import app.ui.util.stringOrDefault
import me.zennerel.im.R
import me.zennerel.model.data.im.RedEnvelope

class RedEnvelopeIconAdapter(private val context: Context, private val packet: RedEnvelope,
                             private val packetIndex: Int, val onIconClick: (Int, Int) -> Unit):
        RecyclerView.Adapter<RedEnvelopeIconAdapter.RedEnvelopeIconViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * When icons is null, the count is intOrDefault applied to null. The safe call in
     * onBindViewHolder then skips get and hands bindIcon a null icon.
     */
    override fun getItemCount(): Int = packet.icons?.size.intOrDefault()

    override fun onBindViewHolder(holder: RedEnvelopeIconViewHolder, position: Int) {
        holder.bindIcon(packet.icons?.get(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedEnvelopeIconViewHolder {
        val view = inflater.inflate(R.layout.im_item_red_envelope_icon, parent, false)
        return RedEnvelopeIconViewHolder(view)
    }

    inner class RedEnvelopeIconViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bindIcon(icon: String?, position: Int) {
            itemView.findViewById<ImageView>(R.id.iv_packet_icon).apply {
                load(icon.stringOrDefault())
            }

            // The tap is attached to the icon image itself rather than to the whole row, and it
            // reports this adapter's fixed packetIndex together with the bound position.
            itemView.findViewById<ImageView>(R.id.iv_packet_icon).clickJitter {
                onIconClick(packetIndex, position)
            }
        }
    }
}
