/*
 * Lists reasons for a dislike or report choice. setData fills reasons, and each row shows the
 * reason's text. Tapping a row hands the reason's textId and isReport flag to itemClickListener.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import me.zennerel.im.R
import me.zennerel.model.data.setting.Reason

class DissReasonAdapter(
    val context: Context,
    val itemClickListener: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<DissReasonAdapter.DissReasonViewHolder>() {

    val reasons = ArrayList<Reason>()

    override fun onBindViewHolder(holder: DissReasonViewHolder, position: Int) {
        val reason = reasons[position]
        holder.bind(reason)
    }

    override fun getItemCount() = reasons.size

    /**
     * A null or empty list leaves the current reasons in place, but the rows are still rebound.
     */
    fun setData(list: ArrayList<Reason>?) {
        if (list != null && list.size > 0) {
            reasons.clear()
            reasons.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DissReasonViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.common_item_diss_reason, parent, false)
        return DissReasonViewHolder(view)
    }

    inner class DissReasonViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        val root = view
        val reasonText: TextView = itemView.findViewById(R.id.tv_reason)
        /**
         * Holds the layout's own colours from when the holder was created, so a recycled row that
         * last showed a report reason can be reset.
         */
        private val defaultTextColors = reasonText.textColors

        fun bind(reason: Reason) {
            reasonText.text = reason.desc
            // Report reasons take their own text colour; the others get the default back.
            if (reason.isReport) {
                reasonText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.diss_dialog_report_reason
                    )
                )
            } else {
                reasonText.setTextColor(defaultTextColors)
            }
            // The listener passes the reason's textId rather than its position.
            itemView.setOnClickListener { itemClickListener(
                reason.textId,
                reason.isReport
            ) }
        }
    }
}
