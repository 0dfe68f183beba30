/*
 * Holds a search-list section header and sets its title from a string resource, looking up the
 * TextView again on each call.
 */
package user.search

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.zennerel.user.R

class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

  fun setHeaderTitle(titleRes: Int) {
    val tvHeader = view.findViewById<TextView>(R.id.tv_search_header)
    tvHeader.setText(titleRes)
  }
}
