/*
 * Footer row for a paged RecyclerView list. It shows a spinner and a status text chosen from
 * whether more items exist, the network state and loaded versus total counts.
 */
package app.cache.base

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network2.NetworkManager
import me.zennerel.core.R

class LoadMoreViewHolder : RecyclerView.ViewHolder {

    constructor(view: View) : super(view)

    /**
     * Each call sets both the spinner and the text in every branch, so the footer fully reflects
     * the latest arguments. Example with hasMore: loadCount 20 and totalCount 40 shows the
     * load-more text without a spinner, while 40 and 40 shows the spinner with the loading text.
     */
    fun updateFooter(hasMore: Boolean, loadCount: Int, totalCount: Int) {
        itemView.findViewById<TextView>(R.id.tv_describe).visibility = View.VISIBLE
        if (hasMore) {
            if (NetworkManager.isNetworkConnected(itemView.context)) {
                if (loadCount < totalCount) {
                    itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.recycler_load_more)
                } else {
                    itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.recycler_loading)
                }
            } else {
                itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.recycler_no_network)
            }
        } else {
            // Without more items, the no-more text shows only when loadCount exceeds totalCount.
            // For example, 41 against 40 shows it, while 40 against 40 hides the text entirely.
            if (loadCount > totalCount) {
                itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_describe).setText(R.string.recycler_no_more)
            } else {
                itemView.findViewById<ProgressBar>(R.id.progress_loading).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_describe).visibility = View.GONE
            }
        }
    }

}
