/*
 * Shows the signal tags as animated rows and tracks which ones are selected. Rows with id -1 and
 * -2 are placeholders that get the "more" and "edit" icons. replaceMoreItem swaps the -1 row for
 * further signals, and addCustomSignal either inserts a new tag or selects an existing tag with
 * the same name. Each bound row starts its animation after a random delay. Taps reach onItemClick
 * only while setClickable has left clicks on.
 */
package garrotor.presenter

import android.view.animation.AnimationUtils
import app.callstate.AppContextHolder
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import live.databinding.SingleTextBindingBase
import app.ui.util.clickJitter
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.toastShortRes
import me.zennerel.call.R
import me.zennerel.model.data.call.GarrotorSignals
import java.util.Random

/**
 * onItemClick receives the tapped signal, its adapter position and how many rows were selected at
 * the moment of the tap.
 */
class SignalAdapter(val onItemClick: (GarrotorSignals.Signal, Int, Int) -> Unit) : BaseBindingAdapter<GarrotorSignals.Signal, SingleTextBindingBase>(arrayListOf()) {

    /**
     * Checked inside each row's click handler, so changing it takes effect on the next tap without
     * rebinding.
     */
    private var clickable = true
    private val layoutId = R.layout.call_layout_signal_item
    private val rand = Random()

    // The base class lists the rows under getItems(); items names that same list here.
    init { items = getItems() }

    fun setClickable(clickable : Boolean) {
        this.clickable = clickable
    }

    /**
     * Finds the first row with id -1 and puts moreItems in its place, keeping their order. If
     * there is no such row, the list is left alone and no refresh is sent. A null or empty list
     * just removes the placeholder.
     */
    fun replaceMoreItem(moreItems : List<GarrotorSignals.Signal>?) {
        val moreItemIndex = items.indexOfFirst { it.id == -1 }
        if(moreItemIndex < 0) return
        items.removeAt(moreItemIndex)
        if(!moreItems.isNullOrEmpty()) {
            items.addAll(moreItemIndex, moreItems)
        }
        notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = layoutId

    fun countSelected() = items.count { it.selected }

    fun getSelectedSignals() = items.filter { it.selected }

    fun isClickable() = clickable

    fun lacksMoreItem() = items.none { it.id == -1 }

    override fun bindItem(holder: BindingViewHolder<SingleTextBindingBase>, pos: Int, data: GarrotorSignals.Signal, binding: SingleTextBindingBase) {
        binding.textView.text = data.name
        binding.textView.isSelected = data.selected
        // Placeholder ids: -1 shows the "more" icon, -2 the "edit" icon
        when(data.id) {
            -1 -> binding.textView.setCompoundDrawablesRes(R.drawable.call_garrotor_signal_more)
            -2 -> binding.textView.setCompoundDrawablesRes(R.drawable.call_garrotor_signal_edit)
            else -> binding.textView.setCompoundDrawablesRes()
        }
        // A view that already has an animation is skipped, so rebinding a row whose animation has
        // started does not restart it.
        if(binding.textView.animation == null) {
            // The delay is 0 to 1800 ms in steps of 200. For example, nextInt returning 3 gives
            // 600 ms, which staggers the rows.
            binding.textView.postDelayed({
                val context = holder.itemView.context
                binding.textView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.call_garrotor_signal))
            }, rand.nextInt(10) * 200.toLong())
        }
        binding.root.clickJitter {
            if(isClickable())
                // The count is taken before the callback runs, so it does not include any
                // selection change the tap causes.
                onItemClick(data, pos, countSelected())
        }
    }

    fun addCustomSignal(customSignal : GarrotorSignals.Signal) {
        // Names match ignoring case, so "Happy" matches "happy". Placeholder rows with negative
        // ids are never matched.
        val index = items.indexOfFirst { it.name.equals(customSignal.name, true) && it.id >= 0 }
        if(index < 0) {
            // New tags go in front of the current last row. With five rows, the tag lands at index
            // 4 and the old last row moves to 5.
            val insertIndex = items.size - 1
            items.add(insertIndex, customSignal)
            notifyItemInserted(insertIndex)
            notifyItemRangeChanged(insertIndex, 1)
        } else {
            // A matching tag that is not yet selected gets selected. One that is already selected
            // leaves the list unchanged and shows a toast.
            if(!items[index].selected) {
                items[index].selected = true
                notifyItemChanged(index)
            } else {
                AppContextHolder.uiContext().toastShortRes(R.string.garrotor_dialog_signal_exist)
            }
        }
    }
}
