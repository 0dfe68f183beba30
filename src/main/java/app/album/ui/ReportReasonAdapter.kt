/*
 * Lists reasons as tappable rows built from the common reason layout. Rows flagged isReport get a
 * dedicated colour, and a tap passes the whole Reason to onItemClick.
 */
package app.album.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.common_item_diss_reason.view.*
import me.zennerel.core.R
import me.zennerel.model.data.setting.Reason

class ReportReasonAdapter(val context: Context, val onItemClick: (Reason) -> Unit)
    : RecyclerView.Adapter<ReportReasonAdapter.ReportReasonHolder>() {
    private val reasons = mutableListOf<Reason>()

    override fun onBindViewHolder(holder: ReportReasonHolder, position: Int) {
        holder.bind(reasons[position])
    }

    override fun getItemCount(): Int = reasons.size

    fun setData(list: ArrayList<Reason>?) {
        // Null or empty input leaves the old reasons in place, but notifyDataSetChanged still
        // rebinds every row.
        if (list != null && list.size > 0) {
            reasons.clear()
            reasons.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportReasonHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.common_item_diss_reason, parent, false)
        return ReportReasonHolder(v)
    }

    inner class ReportReasonHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These colours are captured when the holder is built, before any bind recolours it. This
         * lets a recycled row that once showed a report reason get its original colours back.
         */
        private val defaultTextColors = view.tv_reason.textColors

        fun bind(reason: Reason) {
            itemView.tv_reason.text = reason.desc
            // Both branches set a colour; otherwise a reused row would keep the report colour for
            // a non-report reason.
            if (reason.isReport) {
                itemView.tv_reason.setTextColor(ContextCompat.getColor(context, R.color.diss_dialog_report_reason))
            } else {
                itemView.tv_reason.setTextColor(defaultTextColors)
            }
            itemView.setOnClickListener {
                onItemClick(reason)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
