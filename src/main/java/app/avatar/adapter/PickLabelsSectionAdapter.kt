/*
 * Shows one section per PickDataWrapper: a title picked by the own flag and a nested flow-laid
 * list of label chips. The nested adapter is created once per list view and reused on later binds,
 * which only replace its data. Chip taps are forwarded to onLabelClicked together with the
 * section's own flag, read from the nested list's tag.
 */
package app.avatar.adapter

import app.album.ui.BaseBindingAdapter
import app.lib.common.decoration.SpacingItemDecoration
import app.ui.util.getLengthDimen
import me.zennerel.common.widget.FlowLayoutManager
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.user.R
import me.zennerel.user.userinfo.model.PickDataWrapper
import user.databinding.TitleLabelsBinding

abstract class PickLabelsSectionAdapter : BaseBindingAdapter<PickDataWrapper, TitleLabelsBinding>() {
    override fun getLayoutId(): Int = R.layout.user_item_dialog_pick_labels
    override fun bindItem(position: Int, itemData: PickDataWrapper, binding: TitleLabelsBinding) {
        val labels = itemData.data
        binding.tvTitle.text = getString2(if (itemData.own) R.string.user_info_label_own else R.string.user_info_label_like)
        // The tag is refreshed on every bind, so a reused inner adapter reports the section its
        // holder shows now, not the section it was created for.
        binding.rcvTypeLabels.tag = itemData.own
        // If the list already has an adapter of some other type, nothing is updated.
        if (binding.rcvTypeLabels.adapter != null) {
            if (binding.rcvTypeLabels.adapter is PickLabelAdapter) {
                val adapter = binding.rcvTypeLabels.adapter as PickLabelAdapter
                adapter.setDataList(labels)
            }
        } else {
            // Layout manager and spacing decoration are added only on this first bind. Adding them
            // on every bind would stack decorations.
            binding.rcvTypeLabels.layoutManager = FlowLayoutManager()
            binding.rcvTypeLabels.addItemDecoration(SpacingItemDecoration(
                0,
                0,
                12.getLengthDimen(),
                16.getLengthDimen()
            ))
            // The click callback reads the own flag stored on the list by the most recent bind.
            val adapter =
                object : PickLabelAdapter() {
                    override fun onLabelClicked(label: UserLabelModel) {
                        // The cast relies on the tag holding a Boolean, which every bind sets.
                        this@PickLabelsSectionAdapter.onLabelClicked(label, binding.rcvTypeLabels.tag as Boolean)
                    }
                }
            binding.rcvTypeLabels.adapter = adapter
            adapter.setDataList(labels)
        }
    }

    abstract fun onLabelClicked(label: UserLabelModel, own: Boolean)
}
