/*
 * Shows label groups as vertical rows, each pairing a horizontal strip of main labels with a flow
 * list of the open main label's sub labels. A single selectedLabel is shared by all rows, and
 * clicks in a row's MainLabelAdapter update it through a callback. A label's positionY is the row
 * index it was last bound in. Each row compares that index with selectedLabel's positionY to
 * decide whether its own sub list is shown.
 */
package app.avatar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.label.edit2.LabelEditPresenter
import app.lib.common.decoration.SpacingItemDecoration
import app.ui.util.lengthDimen
import app.ui.util.setViewMargin
import me.zennerel.common.widget.FlowLayoutManager
import me.zennerel.model.data.user.MainLabel
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R

class LabelListAdapter(val context: Context, val presenter: LabelEditPresenter) : RecyclerView.Adapter<LabelListAdapter.LabelListViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private val labelGroups = ArrayList<List<MainLabel>>()
    /**
     * Set when a label is selected without a click; the next bind of that label's row passes it to
     * the row's sub adapter and clears the flag.
     */
    private var pendingFirst = false
    private var pendingLast = false
    private var selectedLabel: MainLabel? = null

    /**
     * Opens every group-10 label and closes all others, leaving selectedLabel on the last group-10
     * label met; it does not notify, so appendSubLabels refreshes after calling it.
     */
    fun selectDefaultLabel() {
        if (selectedLabel?.groupId == 10 && selectedLabel?.isClicked == true) return
        pendingLast = true
        labelGroups.forEach { list ->
            list.forEach {
                if (it.groupId == 10) {
                    it.isClicked = true
                    selectedLabel = it
                }
                else it.isClicked = false
            }
        }
    }

    override fun getItemCount() = labelGroups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelListViewHolder {
        val view = inflater.inflate(R.layout.user_item_label_list, parent, false)
        return LabelListViewHolder(view)
    }

    override fun onBindViewHolder(holder: LabelListViewHolder, position: Int) {
        holder.bind(labelGroups[position], position)
    }

    /**
     * Preselects the last label of the last row when noL50Count is true and that row has labels,
     * otherwise the first label of the first row; with no rows, or empty ones, selectedLabel keeps
     * its earlier value.
     */
    fun setLabels(labelsList: List<List<MainLabel>>, noL50Count: Boolean) {
        labelGroups.clear()
        labelGroups.addAll(labelsList)
        if (labelGroups.isNotEmpty() && labelGroups.last().isNotEmpty() && noL50Count) {
            val last = labelGroups.last().last()
            last.isClicked = true
            // Set ahead of binding so the row at index 2 treats this label as selected;
            // MainLabelAdapter.bind later stamps the real row index.
            last.positionY = 2
            selectedLabel = last
            pendingLast = true
        } else if (labelGroups.isNotEmpty() && labelGroups.first().isNotEmpty()){
            val first = labelGroups.first().first()
            first.isClicked = true
            first.positionY = 0
            selectedLabel = first
            pendingFirst = true
        }
        notifyDataSetChanged()
    }

    /**
     * The count rises even when a group-10 label's labels list is null.
     */
    fun addSubLabel(subLabel: SubLabel) {
        labelGroups.forEach { list ->
            list.forEach {
                if (it.groupId == 10) {
                    it.labels?.add(subLabel)
                    it.count += 1
                }
            }
        }
        notifyDataSetChanged()
    }

    fun appendSubLabels(list: List<SubLabel>, selectDefault: Boolean = false) {
        labelGroups.forEach { labels ->
            labels.forEach {
                if (it.groupId == 10) {
                    it.labels?.addAll(list)
                    it.count += list.size
                }
            }
        }
        if (selectDefault) selectDefaultLabel()
        notifyDataSetChanged()
    }

    // group 10 accepts fewer than 10 sub labels
    fun canAddSubLabel(): Boolean {
        labelGroups.forEach { labels ->
            labels.forEach {
                if (it.groupId == 10) {
                    // Only the first group-10 label found decides: count 9 gives true, count 10
                    // gives false.
                    return it.count < 10
                }
            }
        }
        // With no group-10 label there is no limit.
        return true
    }

    /**
     * A count of 0 is not lowered further.
     */
    fun updateGroupCount(groupId: Int, chosen: Boolean) {
        labelGroups.forEach { list ->
            list.forEach {
                if (it.groupId == groupId) {
                    if (chosen)
                        it.count += 1
                    else {
                        if (it.count > 0) it.count -= 1
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    inner class LabelListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val subAdapter = EditLabelAdapter(context, presenter)
        private lateinit var mainAdapter: MainLabelAdapter

        init {
            val layoutManager = FlowLayoutManager()
            val spacingItem = SpacingItemDecoration(0, 0, 10.lengthDimen(), 13.lengthDimen())
            itemView.findViewById<RecyclerView>(R.id.rcv_sub_label).setViewMargin(topMarginV = 0)
            itemView.findViewById<RecyclerView>(R.id.rcv_sub_label).addItemDecoration(spacingItem)
            itemView.findViewById<RecyclerView>(R.id.rcv_sub_label).layoutManager = layoutManager
            itemView.findViewById<RecyclerView>(R.id.rcv_sub_label).adapter = subAdapter

            // MainLabelAdapter calls this before flipping isClicked, so mainLabel.isClicked here
            // is the state before the click.
            mainAdapter = MainLabelAdapter(context = context, itemWidth = presenter.fragmentWidth, block = { mainLabel ->
                if (selectedLabel == null) {
                    itemView.findViewById<RecyclerView>(R.id.rcv_sub_label).visibility = View.VISIBLE
                    subAdapter.updateMainLabel(mainLabel)
                }
                else if (selectedLabel?.positionY == mainLabel.positionY && selectedLabel?.groupId == mainLabel.groupId) {
                    if (mainLabel.isClicked) itemView.findViewById<RecyclerView>(R.id.rcv_sub_label).visibility = View.GONE
                    else {
                        itemView.findViewById<RecyclerView>(R.id.rcv_sub_label).visibility = View.VISIBLE
                        subAdapter.updateMainLabel(mainLabel)
                    }
                }
                else if (selectedLabel?.positionY == mainLabel.positionY) {
                    itemView.findViewById<RecyclerView>(R.id.rcv_sub_label).visibility = View.VISIBLE
                    selectedLabel?.isClicked = false
                    subAdapter.updateMainLabel(mainLabel)
                    notifyDataSetChanged()
                }
                else {
                    selectedLabel?.isClicked = false
                    subAdapter.updateMainLabel(mainLabel)
                    notifyDataSetChanged()
                }
                selectedLabel = mainLabel
                if (mainLabel.labels?.size == 1 && mainLabel.groupId == 10 && !mainLabel.isClicked && presenter.maxLabelCount < 50) {
                    presenter.updateTypeView()
                }
            })
            val mainLayoutManager = LinearLayoutManager(context)
            mainLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            itemView.findViewById<RecyclerView>(R.id.rcv_main_label).layoutManager = mainLayoutManager
            itemView.findViewById<RecyclerView>(R.id.rcv_main_label).adapter = mainAdapter
        }

        fun bind(labelList: List<MainLabel>, position: Int) {
            // Shows the sub list only in the row whose index equals the selected label's
            // positionY, and there replays any pending selection once.
            selectedLabel?.let {
                if (it.positionY != position) {
                    itemView.findViewById<RecyclerView>(R.id.rcv_sub_label).visibility = View.GONE
                } else {
                    itemView.findViewById<RecyclerView>(R.id.rcv_sub_label).visibility = View.VISIBLE
                    if (it.positionY == 0 && pendingFirst) {
                        subAdapter.updateMainLabel(it)
                        pendingFirst = false
                    }
                    if (pendingLast) {
                        subAdapter.updateMainLabel(it)
                        pendingLast = false
                    }
                }
            }
            // updateLabels records this row index, which each label takes as its positionY when
            // bound.
            mainAdapter.updateLabels(labelList, position)
            subAdapter.notifyDataSetChanged()
        }
    }
}
