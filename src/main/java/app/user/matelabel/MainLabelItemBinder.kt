/*
 * Lays out main labels three per row and lets one label at a time expand its sub-labels under its
 * row. bindItem maps row r to flat indexes 3r to 3r+2 and binds each existing label through
 * bindLabelView. The click handler in bindLabelView fills one shared SubLabelItemBinder, moves
 * selectedPosition and rebinds all rows. Callbacks from that nested adapter reach the abstract
 * hooks that subclasses implement.
 */
package app.user.matelabel

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.setFitHeight
import app.ui.util.setTextColorRes
import app.ui.util.setVisibleOrGone
import user.databinding.UserLabelsBinding
import com.google.android.flexbox.FlexboxLayoutManager
import me.zennerel.model.data.user.MainLabel
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R

abstract class MainLabelItemBinder : BaseBindingAdapter<MainLabel, UserLabelsBinding>() {
    override fun getLayoutId(): Int = R.layout.item_user_mate_label

    /**
     * Rounds up to whole rows: 7 items give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows, while 6 items give
     * exactly 2.
     */
    override fun getItemCount(): Int =
        if (getItems().size % spanCount == 0) getItems().size / spanCount else (getItems().size / spanCount + 1)
    private val spanCount = 3
    /**
     * Flat index into getItems() of the expanded main label, not a row number; -1 means none is
     * expanded.
     */
    private var selectedPosition = -1

    override fun bindItem(holder: BindingViewHolder<UserLabelsBinding>, position: Int, itemData: MainLabel, binding: UserLabelsBinding) {
        val firstIndex = position * spanCount
        binding.rvLabels.run {
            layoutManager = FlexboxLayoutManager(binding.rvLabels.context)
            adapter = getMateLabelAdapter()
        }
        // Rows are recycled, so the second and third slots are hidden first and shown again only
        // when items exist for them.
        binding.tvLabel2.setVisibleOrGone(false)
        binding.tvLabel3.setVisibleOrGone(false)
        val maxIndex = getItems().lastIndex
        val thirdIndex = firstIndex + 2
        // With 7 items, row 2 has firstIndex 6 and thirdIndex 8 while maxIndex is 6, so only
        // tvLabel1 is bound.
        when {
            maxIndex >= thirdIndex -> {
                binding.tvLabel3.setVisibleOrGone(true)
                binding.tvLabel2.setVisibleOrGone(true)
                bindLabelView(getItems()[thirdIndex], binding.tvLabel3, thirdIndex)
                bindLabelView(getItems()[firstIndex + 1], binding.tvLabel2, firstIndex + 1)
                bindLabelView(getItems()[firstIndex], binding.tvLabel1, firstIndex)
            }
            maxIndex >= firstIndex + 1 -> {
                binding.tvLabel2.setVisibleOrGone(true)
                bindLabelView(getItems()[firstIndex + 1], binding.tvLabel2, firstIndex + 1)
                bindLabelView(getItems()[firstIndex], binding.tvLabel1, firstIndex)
            }
            else -> {
                bindLabelView(getItems()[firstIndex], binding.tvLabel1, firstIndex)
            }
        }
        // The nested list shows only in the row holding the expanded label, e.g. selectedPosition
        // 4 falls in row 1's window 3..5.
        binding.rvLabels.setVisibleOrGone(selectedPosition in firstIndex..thirdIndex)
        if (selectedPosition in firstIndex..thirdIndex) binding.rvLabels.setFitHeight()
    }

    fun bindLabelView(label: MainLabel, labelView: AppCompatTextView, position: Int) {
        // Chosen sub-labels are counted to add a suffix such as Name(2); a null labels list falls
        // back through intOrDefault.
        val chosenCount = label.labels?.filter { it.isChosen }?.size.intOrDefault()
        labelView.run {
            text = if (chosenCount == 0) label.name else "${label.name}(${chosenCount})"
            setBackgroundResource(if (selectedPosition == position) R.drawable.user_main_edit_label_clicked else R.drawable.user_main_edit_label_default)
            setTextColorRes(if (selectedPosition == position) R.color.zennerel_color_c6 else R.color.zennerel_color_c8)
        }
        // Tapping another label loads its sub-labels and expands it, while tapping the expanded
        // one empties the shared list and collapses it. notifyDataSetChanged rebinds every row so
        // highlight and nested list move together.
        labelView.clickJitter {
            getMateLabelAdapter().replaceItems(if (position != selectedPosition) label.labels else emptyList())
            selectedPosition = if (position != selectedPosition) position else -1
            notifyDataSetChanged()
        }
    }

    /**
     * Acts only while the last main label is expanded. The row is looked up at adapter position
     * lastIndex / spanCount, e.g. 7 labels give row 2.
     */
    fun updateSubLabels(recyclerView: RecyclerView, labels: List<SubLabel>?) {
        if (selectedPosition == getItems().lastIndex) {
            recyclerView.findViewHolderForAdapterPosition(getItems().lastIndex / spanCount)?.itemView?.findViewById<RecyclerView>(R.id.rv_labels)?.run {
                (adapter as? SubLabelItemBinder)?.replaceItems(labels)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Answers the nested adapter's duplicate-name check; returning true makes a tap show a toast
     * instead of selecting.
     */
    abstract fun hasSubLabelNamed(name: String): Boolean

    abstract fun onSubLabelRemoved(subLabel: SubLabel)

    abstract fun onSubLabelSelected(subLabel: SubLabel)

    abstract fun onAddClick()

    fun getMateLabelAdapter(): SubLabelItemBinder = adapterLazy.value

    /**
     * Created on first use and then reused, so every row's nested list gets this same adapter,
     * which forwards its four callbacks to this class's abstract hooks.
     */
    private val adapterLazy = lazy {
        object : SubLabelItemBinder() {
            override fun selectLabel(subLabel: SubLabel) {
                this@MainLabelItemBinder.onSubLabelSelected(subLabel)
            }

            override fun removeLabel(subLabel: SubLabel) {
                this@MainLabelItemBinder.onSubLabelRemoved(subLabel)
            }

            override fun onAddLabel() {
                this@MainLabelItemBinder.onAddClick()
            }

            override fun hasLabelNamed(subLabelName: String): Boolean = this@MainLabelItemBinder.hasSubLabelNamed(subLabelName)
        }
    }
}
