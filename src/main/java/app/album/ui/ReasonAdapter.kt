/*
 * Lists reasons as tappable text rows. setData fills the list, each row shows the reason's desc,
 * and a tap passes that reason's textId to onItemClick rather than the Reason itself.
 */
package app.album.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.common_item_diss_reason.view.*
import me.zennerel.core.R
import me.zennerel.model.data.setting.Reason

class ReasonAdapter(private val context: Context, val onItemClick: (Int) -> Unit) :
    RecyclerView.Adapter<ReasonAdapter.ReasonHolder>() {
    private val reasons = mutableListOf<Reason>()

    override fun onBindViewHolder(holder: ReasonHolder, position: Int) {
        holder.bind(reasons[position])
    }

    override fun getItemCount(): Int = reasons.size

    fun setData(list: ArrayList<Reason>?) {
        // Null or empty input keeps the previous reasons, yet the refresh below still runs in both
        // cases.
        if (list != null && list.size > 0) {
            reasons.clear()
            reasons.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.common_item_diss_reason, parent, false)
        return ReasonHolder(v)
    }

    inner class ReasonHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(reason: Reason) {
            itemView.tv_reason.text = reason.desc
            // The listener is set on every bind so a recycled row reports the reason it now shows.
            // The analytics call follows the callback.
            itemView.setOnClickListener {
                onItemClick(reason.textId)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
