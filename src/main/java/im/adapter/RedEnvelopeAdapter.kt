/*
 * Shows red envelopes as vertical rows, each holding a horizontal inner list of icons, with one
 * extra footer row at the end. The footer opens a web page. The outer block callback is not called
 * here; it is handed, together with each row's envelope and position, to a RedEnvelopeIconAdapter.
 */
package im.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.repository.coroutines.WebUrls
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.im.R
import me.zennerel.model.data.im.RedEnvelope

/**
 * The block is never invoked by this adapter itself; it only travels into each row's inner
 * adapter.
 */
class RedEnvelopeAdapter(context: Context, private val envelopList: List<RedEnvelope>, val block: (Int, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    // The last position is the footer (view type 1), all others are envelopes (view type 0)
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) 1 else 0
    }

    /**
     * The +1 reserves the footer slot. An empty envelope list still yields one row, the footer at
     * position 0.
     */
    override fun getItemCount() = envelopList.count() + 1

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is EnvelopeViewHolder) {
            // Because the footer is last, envelope positions map straight onto envelopList. With 3
            // envelopes, positions 0 to 2 are envelopes and position 3 is the footer, whose holder
            // never reaches this indexing branch.
            viewHolder.bind(envelopList[position], position)
        } else if (viewHolder is FooterViewHolder) {
            viewHolder.bind()
        }
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view = inflater.inflate(R.layout.im_item_red_envelope, container, false)
            viewHolder = EnvelopeViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.im_item_red_envelope_footer, container, false)
            viewHolder = FooterViewHolder(view)
        }
        return viewHolder
    }

    inner class EnvelopeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(envelope: RedEnvelope, position: Int) {
            itemView.findViewById<TextView>(R.id.tv_icons_provider).setText(envelope.desc)

            // When icons is null the inner list is cleared.
            if (envelope.icons != null) {

                itemView.findViewById<RecyclerView>(R.id.v_recycler_packet_icon).setHasFixedSize(true)
                val linearLayoutManager = LinearLayoutManager(itemView.context)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

                itemView.findViewById<RecyclerView>(R.id.v_recycler_packet_icon).apply {
                    layoutManager = linearLayoutManager
                    // A new inner adapter and layout manager are built on every bind. The inner
                    // list then always reflects this row's current envelope and position, even
                    // when the holder is recycled from another row.
                    adapter = RedEnvelopeIconAdapter(itemView.context, envelope, position, block)
                }

            } else {
                itemView.findViewById<RecyclerView>(R.id.v_recycler_packet_icon).adapter = null
            }
        }
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // The web page address is WebUrls.grabMoneyUrl, passed to WebViewActivity under the
            // "url" extra.
            itemView.findViewById<TextView>(R.id.tv_link).setOnClickListener {
                val intent = Intent(itemView.context, WebViewActivity::class.java)
                intent.putExtra("url", WebUrls.grabMoneyUrl)
                itemView.context.startActivity(intent)
            }
        }
    }
}
