/*
 * Lays out one row of main labels as equal-width cells. Each cell shows the label's name, with the
 * count in brackets when above zero, and is styled by isClicked. Binding stamps each label with
 * the row index given to updateLabels. A tap hands the label to the callback before toggling
 * isClicked and rebinding that cell.
 */
package app.avatar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.lengthDimen
import me.zennerel.model.data.user.MainLabel
import me.zennerel.user.R

class MainLabelAdapter(val context: Context, val itemWidth: Int, val block: (MainLabel)-> Unit) : RecyclerView.Adapter<MainLabelAdapter.LabelViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private val labels = ArrayList<MainLabel>()
    /**
     * Holds the row index passed to updateLabels, which bind copies into every label's positionY.
     */
    private var selectedPosition: Int = -1
    // three cells per row, separated by four 16-unit gaps
    private val cellWidth = (itemWidth - 16.lengthDimen().times(4)) / 3

    override fun getItemCount() = labels.size

    fun updateLabels(labelsList: List<MainLabel>, position: Int) {
        labels.clear()
        labels.addAll(labelsList)
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val view = inflater.inflate(R.layout.user_item_main_edit_label, parent, false)
        return LabelViewHolder(view)
    }

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        holder.bind(labels[position], position)
    }

    inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(mainLabel: MainLabel, position: Int) {
            itemView.findViewById<TextView>(R.id.tv_label).setWidth(cellWidth)
            // For a label named A with count 3 the text is A(3); with count 0 it is just A.
            itemView.findViewById<TextView>(R.id.tv_label).text = if (mainLabel.count > 0 ) "${mainLabel.name}(${mainLabel.count})" else mainLabel.name
            mainLabel.positionY = selectedPosition
            updateChosenState(mainLabel)
            if (mainLabel.isClicked) {
                itemView.findViewById<TextView>(R.id.tv_label).setBackgroundResource(R.drawable.user_main_edit_label_clicked)
                itemView.findViewById<TextView>(R.id.tv_label).setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c6))
            } else {
                itemView.findViewById<TextView>(R.id.tv_label).setBackgroundResource(R.drawable.user_main_edit_label_default)
                itemView.findViewById<TextView>(R.id.tv_label).setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c8))
            }
            // In both branches the callback sees the state before the tap; position is the one
            // captured at this bind.
            itemView.setOnClickListener {
                if (mainLabel.isClicked) {
                    // Closing also recomputes isChosen from the sub labels before the callback
                    // runs.
                    updateChosenState(mainLabel)
                    block(mainLabel)
                    mainLabel.isClicked = false
                    notifyItemChanged(position)
                } else {
                    block(mainLabel)
                    mainLabel.isClicked = true
                    notifyItemChanged(position)
                }
            }
        }

        // a main label counts as chosen when any of its sub labels is chosen
        private fun updateChosenState(label: MainLabel) {
            // Stops at the first chosen sub label, so one chosen entry makes it true; a null list
            // makes it false, while an empty list leaves isChosen as it was.
            label.labels?.let {
                for (subLabel in it) {
                    if (subLabel.isChosen) {
                        label.isChosen = true
                        break
                    } else {
                        label.isChosen = false
                    }
                }
            } ?: run {
                label.isChosen = false
            }
        }
    }
}
