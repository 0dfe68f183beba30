/*
 * Binds the sub-labels of one main label as tappable chips and turns taps into calls on four
 * abstract hooks. bindItem first styles the chip by state: the add entry, a chosen label whose
 * showType picks an icon, or an unchosen label. The click handler then removes a chosen label,
 * opens the add flow, or runs limit and duplicate checks before selecting. A toast is shown
 * whenever a check blocks the tap.
 */
package app.user.matelabel

import androidx.core.content.ContextCompat
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.match.type.SensorsTracker
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setTextColorRes
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import user.databinding.LabelItemBinding
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R

abstract class SubLabelItemBinder : BaseBindingAdapter<SubLabel, LabelItemBinding>() {
    override fun getLayoutId(): Int = R.layout.item_user_child_mate_label

    override fun bindItem(holder: BindingViewHolder<LabelItemBinding>, position: Int, subLabel: SubLabel, binding: LabelItemBinding) {
        // -2 marks the "add custom label" entry
        if (subLabel.labelId == -2) {
            binding.labelText.run {
                text = binding.root.context.getString(R.string.user_label_custom_add)
                setBackgroundResource(R.drawable.user_normal_edit_label_default)
                setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c6))
                setCompoundDrawablesRes(R.drawable.user_edit_label_custom_add)
                compoundDrawablePadding = getLengthDimen(4)
            }
        } else {
            // Each branch resets drawables, padding, background and colour, because recycled views
            // would otherwise keep the previous chip's look.
            binding.labelText.run {
                text = subLabel.name
                if (subLabel.isChosen) {
                    // showType 2 and 4 get a right-hand icon with 11 horizontal padding; any other
                    // chosen type drops the icon and uses 20.
                    when (subLabel.showType) {
                        2 -> {
                            setCompoundDrawablesRes(right = R.drawable.user_edit_label_sucker_selected)
                            compoundDrawablePadding = getLengthDimen(4)
                            setPadding(getLengthDimen(11), paddingTop, getLengthDimen(11), paddingBottom)
                        }
                        4 -> {
                            setCompoundDrawablesRes(right = R.drawable.user_edit_label_lock_chosen)
                            compoundDrawablePadding = getLengthDimen(4)
                            setPadding(getLengthDimen(11), paddingTop, getLengthDimen(11), paddingBottom)
                        }
                        else -> {
                            setCompoundDrawablesRes()
                            setPadding(getLengthDimen(20), paddingTop, getLengthDimen(20), paddingBottom)
                        }
                    }
                    setBackgroundResource(R.drawable.user_normal_label_selected)
                    setTextColorRes(R.color.zennerel_color_c23)
                } else {
                    setCompoundDrawablesRes()
                    setPadding(getLengthDimen(20), paddingTop, getLengthDimen(20), paddingBottom)
                    setBackgroundResource(R.drawable.user_normal_edit_label_default)
                    setTextColorRes(R.color.zennerel_color_c6)
                }
            }
        }

        binding.root.clickJitter {
            when {
                // Chosen is checked first, so tapping a chosen chip always deselects it whatever
                // its labelId.
                subLabel.isChosen -> removeLabel(subLabel)
                subLabel.labelId == -2 -> {
                    // In group 10 with 101 or more items the add flow is blocked; below that
                    // onAddLabel runs.
                    if (subLabel.groupId == 10 && getItems().size >= 101) {
                        binding.root.context.toastShortRes(R.string.user_mate_label_number_custom_limit_tip)
                        return@clickJitter
                    } else {
                        onAddLabel()
                    }
                }
                else -> {
                    // For group 10, 100 chosen items block a new selection; with 99 the tap goes
                    // on to the duplicate check.
                    if (subLabel.groupId == 10) {
                        val chosenCount = mutableListOf<SubLabel>()
                        for (item in getItems()) {
                            if (item.isChosen) chosenCount.add(item)
                        }
                        if (chosenCount.size >= 100) {
                            binding.root.context.toastShortRes(R.string.user_mate_label_number_custom_limit_tip)
                            return@clickJitter
                        }
                    }
                    // Both checks run before any chosen label is removed, so a blocked tap never
                    // loses the current choice.
                    if (hasLabelNamed(subLabel.name.stringOrDefault())) {
                        binding.root.context.toastShortRes(R.string.user_label_number_custom_limit_repetition)
                        return@clickJitter
                    }
                    // 单选
                    if (subLabel.selection == 2) {
                        getItems().find { it.isChosen }?.let {
                            removeLabel(it)
                        }
                    }
                    selectLabel(subLabel)
                    // The tracking event is sent only on this selection path, not on removal or
                    // the add entry.
                    SensorsTracker.trackModifyLabel("others", "add", "catalog", subLabel.name)
                }
            }
        }
    }

    abstract fun hasLabelNamed(subLabelName: String): Boolean

    abstract fun removeLabel(subLabel: SubLabel)

    abstract fun selectLabel(subLabel: SubLabel)

    abstract fun onAddLabel()
}
