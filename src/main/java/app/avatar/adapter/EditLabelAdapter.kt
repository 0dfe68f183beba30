/*
 * Shows one main label's sub-labels as tappable chips and routes taps to LabelEditPresenter.
 * updateMainLabel must run first. It copies the main label's selection and groupId into fields,
 * takes its label list, adds a leading placeholder item for group 10 and rebinds everything. Each
 * bind writes those two fields onto the bound SubLabel, and the tap handler reads them back from
 * the item, so the click rules depend on an earlier bind. The tap handler runs the limit checks,
 * marks items chosen, reports additions to the presenter and rebinds the list.
 */
package app.avatar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.match.type.SensorsTracker
import app.ui.util.clickJitter
import app.ui.util.dp
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setVisibleOrGone
import app.ui.util.toastShortRes
import app.label.edit2.LabelEditPresenter
import me.zennerel.model.data.user.MainLabel
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R

class EditLabelAdapter(val context: Context, val presenter: LabelEditPresenter) : RecyclerView.Adapter<EditLabelAdapter.LabelViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    private var subLabels: MutableList<SubLabel> = mutableListOf()
    private var mainLabel: MainLabel? = null
    /**
     * Read directly by the tap handler for the group-10 cap of 20, alongside the copy that bind
     * writes onto each item.
     */
    private var groupId = 0
    /**
     * Copied from MainLabel.selection. When it is 2, the tap handler looks for an item already
     * selected in the group before it applies the 50-label cap.
     */
    private var selection = 1
    // label id of the leading "add custom label" item
    private val customLabelId = -1000

    /**
     * Includes the placeholder, so group 10 with two labels gives 3.
     */
    override fun getItemCount() = subLabels.size

    /**
     * skipCustomLabel keeps the placeholder out even in group 10. A null label list becomes an
     * empty one, so group 10 then shows only the placeholder.
     */
    fun updateMainLabel(mainLabel: MainLabel, skipCustomLabel: Boolean = false) {
        this.selection = mainLabel.selection
        this.groupId = mainLabel.groupId
        this.mainLabel = mainLabel
        subLabels = mainLabel.labels ?: mutableListOf()
        addCustomLabelIfNeeded(skipCustomLabel)
        notifyDataSetChanged()
    }

    // group 10 starts with the "add custom label" item
    fun addCustomLabelIfNeeded(skipCustomLabel: Boolean) {
        // The first-item check stops a repeated call on a list that already starts with the
        // placeholder from adding a second one. For [A, B] in group 10 the result is [placeholder,
        // A, B].
        if(!skipCustomLabel && groupId == 10 && (subLabels.isEmpty() || subLabels.first().labelId != customLabelId)) {
            val subLabel = SubLabel()
            subLabel.labelId = customLabelId
            subLabels.add(0, subLabel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val view = inflater.inflate(R.layout.user_item_sub_edit_label, parent, false)
        return LabelViewHolder(view)
    }

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        holder.bind(subLabels[position], position)
    }

    inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(subLabel: SubLabel?, position: Int) {
            subLabel?.let {
                // The placeholder only gets the add text, the default background, the add icon and
                // a hidden customization icon. None of the chosen-state styling below applies to
                // it.
                if (customLabelId == it.labelId) {
                    val tvLabel = itemView.findViewById<TextView>(R.id.tv_label)
                    tvLabel.text = itemView.context.getString(R.string.user_label_custom_add)
                    tvLabel.setBackgroundResource(R.drawable.user_normal_edit_label_default)
                    tvLabel.setTextColor(ContextCompat.getColor(context,R.color.zennerel_color_c6))
                    tvLabel.setCompoundDrawablesRes(left = R.drawable.user_edit_label_custom_add)
                    tvLabel.compoundDrawablePadding = 4.dp
                    val ivCustomization = itemView.findViewById<ImageView>(R.id.iv_customization)
                    ivCustomization.setVisibleOrGone(false)
                } else {
                    val tvLabel = itemView.findViewById<TextView>(R.id.tv_label)
                    tvLabel.text = it.name
                    //parse data
                    it.selection = selection
                    // Written on every bind so the tap handler, which reads it.selection and
                    // it.groupId, sees the current main label's values.
                    it.groupId = groupId
                    // Each branch sets both the right icon and the horizontal padding because
                    // holders are recycled: 11dp with an icon, 20dp without. showType 4 gets an
                    // icon whether chosen or not, showType 2 only when chosen.
                    if (it.showType == 2 && it.isChosen) {
                        tvLabel.setCompoundDrawablesRes(right = R.drawable.user_edit_label_sucker_selected)
                        tvLabel.compoundDrawablePadding = 4.dp
                        tvLabel.setPadding(11.dp, tvLabel.paddingTop, 11.dp, tvLabel.paddingBottom)
                    } else if (it.showType == 4 && it.isChosen) {

                        tvLabel.setCompoundDrawablesRes(right = R.drawable.user_edit_label_lock_chosen)
                        tvLabel.compoundDrawablePadding = 4.dp
                        tvLabel.setPadding(11.dp, tvLabel.paddingTop, 11.dp, tvLabel.paddingBottom)
                    } else if (it.showType == 4 && !it.isChosen) {

                        tvLabel.setCompoundDrawablesRes(right = R.drawable.user_user_info_lebel_lock)
                        tvLabel.compoundDrawablePadding = 4.dp
                        tvLabel.setPadding(11.dp, tvLabel.paddingTop, 11.dp, tvLabel.paddingBottom)
                    } else {
                        tvLabel.setCompoundDrawablesRes()
                        tvLabel.setPadding(20.dp, tvLabel.paddingTop, 20.dp, tvLabel.paddingBottom)
                    }
                    //change the item view state.

                    if (it.isChosen) {
                        //being chosen
                        tvLabel.setBackgroundResource(R.drawable.user_normal_label_selected)
                        tvLabel.setTextColor(ContextCompat.getColor(context,R.color.zennerel_color_c23))
                        val ivCustomization = itemView.findViewById<ImageView>(R.id.iv_customization)
                        ivCustomization.setVisibleOrGone(false)
                    } else {
                        //unselected
                        tvLabel.setBackgroundResource(R.drawable.user_normal_edit_label_default)
                        tvLabel.setTextColor(ContextCompat.getColor(context,R.color.zennerel_color_c6))
                        val ivCustomization = itemView.findViewById<ImageView>(R.id.iv_customization)
                        // The customization icon appears only on unchosen items flagged
                        // isSmartFirst. Chosen items always hide it.
                        ivCustomization.setVisibleOrGone(it.isSmartFirst)
                    }
                }
            }


            // Chosen items open the presenter's popup with no limit checks. Unchosen ones go
            // through the caps below.
            itemView.clickJitter { view ->
                subLabel?.let {
                    if (it.isChosen) {
                        presenter.showLabelPopup(view, it)
                    } else {
                        if (it.labelId == customLabelId) {
                            // The placeholder is blocked once the presenter reports 50 labels. In
                            // group 10 it is also blocked once the main label's count reaches 20,
                            // with a null label or count taken as 0. Otherwise the presenter
                            // switches its type view.
                            if(presenter.maxLabelCount >= 50) {
                                context.toastShortRes(R.string.user_label_number_limit_tip)
                                return@clickJitter
                            }
                            if(groupId == 10 && (mainLabel?.count?:0) >= 20) {
                                context.toastShortRes(R.string.user_label_number_custom_limit_tip)
                                return@clickJitter
                            }
                            presenter.updateTypeView()
                        } else {
                            //not being chosen
                            var containerIndex = -1
                            // With selection 2, an item whose group already has a selected item
                            // gets past the 50 cap. For example, at maxLabelCount 50, an index of
                            // 3 lets the tap through and passes 3 to addSubLabel, while -1 shows
                            // the limit toast. Other selections only check the cap, and
                            // containerIndex stays -1.
                            val overLimit = if (it.selection == 2) {
                                containerIndex = presenter.findSelectedIndex(it.groupId)
                                containerIndex < 0 && presenter.maxLabelCount >= 50
                            } else {
                                presenter.maxLabelCount >= 50
                            }
                            if(overLimit) {
                                context.toastShortRes(R.string.user_label_number_limit_tip)
                                return@clickJitter
                            }
                            if(groupId == 10 && (mainLabel?.count?:0) >= 20) {
                                context.toastShortRes(R.string.user_label_number_custom_limit_tip)
                                return@clickJitter
                            }
                            // An item with labelId -1 is rejected when the presenter already has a
                            // custom label with that name.
                            if (it.labelId == -1 && presenter.hasCustomLabel(it.name)) {
                                context.toastShortRes(R.string.user_label_number_custom_limit_repetition)
                                return@clickJitter
                            }
                            // The item is marked chosen before addSubLabel. Group 1 items switch
                            // to showType 2, so the next bind draws the chosen icon.
                            it.isChosen = true
                            if (it.groupId == 1) {
                                it.showType = 2
                            }
                            presenter.addSubLabel(it, containerIndex, it.selection == 2)

                            SensorsTracker.trackModifyLabel(presenter.getTypeName(), "add", "catalog",it.name)

                            // Rebinds every row so the chip picks up its chosen look. The early
                            // returns above leave the item unchanged.
                            notifyDataSetChanged()
                        }
                    }
                }

            }
        }
    }
}
