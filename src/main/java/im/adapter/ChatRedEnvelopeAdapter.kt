/*
 * Shows a row of red envelope icons with one selected entry and lets the user change that
 * selection by tapping. setIcons replaces the list. The selected index lives in the adapter and is
 * shared by setSelectedIndex, getSelectedIndex and the tap handlers. Every change triggers a full
 * refresh, so every row redraws its selected mark.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.load
import app.ui.util.stringOrDefault
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.im.R

class ChatRedEnvelopeAdapter(context: Context): RecyclerView.Adapter<ChatRedEnvelopeAdapter.ChatRedEnvelopeViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val icons: ArrayList<String> = arrayListOf()
    /**
     * This index is not checked against the icon count and keeps its value when setIcons replaces
     * the list; an index outside the list simply marks no row.
     */
    private var selectedIndex = 0

    override fun getItemCount(): Int = icons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatRedEnvelopeViewHolder {
        val view = inflater.inflate(R.layout.im_item_chat_red_envelope, parent, false)
        return ChatRedEnvelopeViewHolder(view)
    }

    fun setIcons(iconsArr: Array<String>?) {
        // A null array leaves the current icons and selection untouched.
        if (iconsArr == null) {
            return
        }

        icons.clear()
        icons.addAll(iconsArr)
        notifyDataSetChanged()
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    override fun onBindViewHolder(holder: ChatRedEnvelopeViewHolder, position: Int) {
        holder.bindIcon(icons[position], position)
    }

    inner class ChatRedEnvelopeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bindIcon(icon: String, position: Int) {
            itemView.findViewById<ImageView>(R.id.iv_packet_icon).load(icon.stringOrDefault())
            itemView.findViewById<ImageView>(R.id.iv_selected).isSelected = selectedIndex == position

            itemView.setOnClickListener {
                // The position was captured at bind time. The full refresh after a change rebinds
                // every row, so each handler gets its current position and the row that was
                // selected before clears its mark.
                if(selectedIndex != position){
                    selectedIndex = position
                    notifyDataSetChanged()
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(itemView)
            }
        }
    }
}
