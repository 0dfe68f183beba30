/*
 * Shows the labels a user has picked as a list of chips, where each chip's icon, side padding,
 * background and text colour follow its showType and isChosen values. Labels enter through
 * addLabel, which marks them chosen before appending. A tap on a chosen chip is passed to the
 * block callback with its view. A tap on an unchosen chip first asks countCheck, and only if that
 * returns true is the label marked chosen and its row redrawn.
 */
package app.avatar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.getLengthDimen
import app.ui.util.setCompoundDrawablesRes
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.user_item_smart_selected_edit_label.view.*
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R

class SelectedLabelAdapter(val block: (View, SubLabel) -> Unit, val countCheck: () -> Boolean) : RecyclerView.Adapter<SelectedLabelAdapter.SelectedLabelHolder>() {

  /**
   * Callers can read the list but cannot replace it; addLabel appends to it and redraws the whole
   * list.
   */
  var items: MutableList<SubLabel> = arrayListOf()
    private set
  /**
   * Stays 1 in this class and is copied onto every label as it is bound.
   */
  private var selection = 1

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedLabelHolder {
    return SelectedLabelHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_item_smart_selected_edit_label, parent, false))
  }

  override fun getItemCount(): Int = items.size

  override fun onBindViewHolder(holder: SelectedLabelHolder, position: Int) {
    holder.bindLabel(items[position], position)
  }

  fun addLabel(label: SubLabel) {
    // Set before appending, so a newly added label always draws with the chosen background and
    // colour.
    label.isChosen = true
    items.add(label)
    notifyDataSetChanged()
  }

  /**
   * Compares labelId only, so a different SubLabel object with the same id counts as present; an
   * empty list gives false.
   */
  fun containsLabel(label: SubLabel): Boolean {
    return items.any { it.labelId == label.labelId }
  }

  inner class SelectedLabelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindLabel(label: SubLabel?, position: Int) {
      label?.run {
        itemView.tv_label.text = label.name
        label.selection = selection
        // showType 2 shows the sucker icon only when chosen, and showType 4 shows one of two lock
        // icons either way; each icon case uses padding 11 on both sides, while every other case
        // clears the icons and uses padding 20.
        if (label.showType == 2 && label.isChosen) {
          itemView.tv_label.setCompoundDrawablesRes(right = R.drawable.user_edit_label_sucker_selected)
          itemView.tv_label.compoundDrawablePadding = getLengthDimen(4)
          itemView.tv_label.setPadding(getLengthDimen(11), itemView.tv_label.paddingTop, getLengthDimen(11), itemView.tv_label.paddingBottom)
        } else if (label.showType == 4 && label.isChosen) {
          itemView.tv_label.setCompoundDrawablesRes(right = R.drawable.user_edit_label_lock_chosen)
          itemView.tv_label.compoundDrawablePadding = getLengthDimen(4)
          itemView.tv_label.setPadding(getLengthDimen(11), itemView.tv_label.paddingTop, getLengthDimen(11), itemView.tv_label.paddingBottom)
        } else if (label.showType == 4 && !label.isChosen) {
          itemView.tv_label.setCompoundDrawablesRes(right = R.drawable.user_user_info_lebel_lock)
          itemView.tv_label.compoundDrawablePadding = getLengthDimen(4)
          itemView.tv_label.setPadding(getLengthDimen(11), itemView.tv_label.paddingTop, getLengthDimen(11), itemView.tv_label.paddingBottom)
        } else {
          itemView.tv_label.setCompoundDrawablesRes()
          itemView.tv_label.setPadding(getLengthDimen(20), itemView.tv_label.paddingTop, getLengthDimen(20), itemView.tv_label.paddingBottom)
        }
        // Background and text colour depend only on isChosen, whatever the showType.
        if (isChosen) {
          itemView.tv_label.setBackgroundResource(R.drawable.user_normal_label_selected)
          itemView.tv_label.setTextColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c23))
        } else {
          itemView.tv_label.setBackgroundResource(R.drawable.user_normal_edit_label_default)
          itemView.tv_label.setTextColor(ContextCompat.getColor(itemView.context, R.color.zennerel_color_c6))
        }
      }
      // The listener is set even when label is null; then only the click tracking runs.
      itemView.setOnClickListener {
        label?.run {
          if (isChosen) {
            block.invoke(it, this)
          } else {
            // If countCheck returns false the tap changes nothing; on true only this row is
            // redrawn, through the position captured at bind time.
            if (countCheck.invoke()) {
              isChosen = true
              notifyItemChanged(position)
            }
          }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
    }
  }
}
