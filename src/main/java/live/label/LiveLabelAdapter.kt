/*
 * Lists top-level live labels, each row showing its name and a four-column grid of its child
 * labels. Rows with more than eight children show a fold toggle, and a per-row flag in
 * unfoldStates, indexed by adapter position, decides whether the grid is cut to eight or shows
 * every child. Tapping a child calls the abstract onChildLabelClick with the parent's name and id
 * and the child's id.
 */
package live.label

import androidx.recyclerview.widget.GridLayoutManager
import app.album.ui.BaseBindingAdapter
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.callstate.Core
import app.live.util.databinding.LiveItemAllLabelBinding
import live.databinding.SingleTextBindingBase
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveLabelList

/**
 * @description desc : 所有标签 view group 格式 recycler view adapter
 */
abstract class LiveLabelAdapter(
        list: List<LiveLabelList.LiveLabel>
) : BaseBindingAdapter<LiveLabelList.LiveLabel, LiveItemAllLabelBinding>(list.toMutableList()) {

    /**
     * 子标签展开状态集合
     * */
    private val unfoldStates = arrayListOf<Boolean>()

    /**
     * Adding one flag per initial item keeps unfoldStates aligned by index with the list, with
     * every row starting folded.
     */
    init {
        list.forEach { _ ->
            unfoldStates.add(false)
        }
    }

    override fun getLayoutId(): Int = R.layout.live_item_all_label

    private val maxVisibleCount = 8

    /**
     * Rebuilding the flags before passing the new list on resets every row to folded and keeps the
     * indices aligned.
     */
    override fun setDataList(datas: List<LiveLabelList.LiveLabel>) {
        unfoldStates.clear()
        datas.forEach {
            unfoldStates.add(false)
        }
        super.setDataList(datas)
    }

    override fun bindItem(position: Int, itemData: LiveLabelList.LiveLabel, binding: LiveItemAllLabelBinding) {
        binding.tvName.text = itemData.name
        // 子标签
        binding.recyclerChildLabels.adapter = ChildLabelAdapter(position, itemData)
        binding.recyclerChildLabels.layoutManager = GridLayoutManager(binding.root.context, 4)
        // 展开
        binding.tvUnfold.setVisibleOrGone(itemData.children.listOrDefault().size > maxVisibleCount)
        // The text is the same in both states; only the end icon switches between collapse and
        // expand.
        binding.tvUnfold.text = Core.getAppContext().getString(R.string.live_fold)
        binding.tvUnfold.setCompoundDrawablesRes(0, 0, if (unfoldStates[position])
                R.drawable.live_all_lable_collapse else R.drawable.live_all_lable_expand, 0)
        binding.tvUnfold.clickJitter {
            // Flipping the flag and rebinding the row creates a new child adapter, whose item
            // count reads the updated flag.
            unfoldStates[position] = !unfoldStates[position]
            notifyItemChanged(position)
        }
    }

    /**
     * 所有标签 一级标签 recycler view 适配器
     * */
    inner class ChildLabelAdapter(
            private val parentPosition: Int,
            val parentLabel: LiveLabelList.LiveLabel
    ) : BaseBindingAdapter<LiveLabelList.LiveLabel, SingleTextBindingBase>(
            parentLabel.children.listOrDefault().toMutableList()) {

        override fun getLayoutId(): Int = R.layout.live_item_all_label_child

        override fun getItemCount(): Int {
            val size = parentLabel.children.listOrDefault().size
            // For example, 12 children show 8 when folded and 12 when unfolded, while 5 children
            // show 5 either way.
            return if (!unfoldStates[parentPosition] && size > maxVisibleCount) {
                maxVisibleCount
            } else {
                size
            }
        }

        override fun bindItem(position: Int, itemData: LiveLabelList.LiveLabel, binding: SingleTextBindingBase) {
            binding.textView.text = itemData.name
            binding.root.clickJitter {
                onChildLabelClick(parentLabel.name.stringOrDefault(), parentLabel.labelId.intOrDefault(), itemData.labelId.intOrDefault())
            }
        }
    }

    abstract fun onChildLabelClick(parentLabelName: String, parentLabelId: Int, childLabelId: Int)
}
