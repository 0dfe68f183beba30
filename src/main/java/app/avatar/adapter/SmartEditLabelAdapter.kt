/*
 * Lists labels for editing as plain text rows and reports a long press on any row to the optional
 * longClick callback, along with the row's label and view. setData swaps in a whole new list and
 * redraws every row.
 */
package app.avatar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.user_item_smart_edit_label.view.*
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R

class SmartEditLabelAdapter : RecyclerView.Adapter<SmartEditLabelAdapter.LabelHolder>() {
  /**
   * Private, so its contents change only through setData.
   */
  private val items = arrayListOf<SubLabel>()
  var longClick: ((SubLabel, View) -> Unit)? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelHolder {
    return LabelHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_item_smart_edit_label, parent, false))
  }

  override fun getItemCount(): Int = items.size

  override fun onBindViewHolder(holder: LabelHolder, position: Int) {
    holder.bindLabel(items[position], position)
  }

  fun setData(list: List<SubLabel>) {
    items.clear()
    items.addAll(list)
    notifyDataSetChanged()
  }

  inner class LabelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindLabel(label: SubLabel?, position: Int) {
      label?.run {
        itemView.tv_label.text = label.name
        // Set only for a non-null label; returning false reports the long press as not consumed,
        // and when longClick is null nothing else happens.
        itemView.setOnLongClickListener {
          longClick?.invoke(label, it)
          false
        }
      }
    }
  }
}
