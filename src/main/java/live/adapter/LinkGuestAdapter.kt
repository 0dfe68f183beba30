/*
 * Shows link guests as a selectable avatar list in which at least one guest stays selected once
 * the list holds anyone. Selection is kept in two places: the isSelected flag on each LiveGuest,
 * which drives the tick icon and selectedGuests, and selectedIds, which outlives list replacement
 * so updateGuests can carry choices over to new guest objects. Every mutator changes both, then
 * redraws rows.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.cache.ui.BaseViewHolder
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.load
import app.ui.util.PictureType
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import de.hdodenhof.circleimageview.CircleImageView
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveGuest

class LinkGuestAdapter(
    private val currentUserId: Int,
    val onSelectionChange: (Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class GuestViewHolder(itemView: View) : BaseViewHolder(itemView)

    private val guests = ArrayList<LiveGuest>()
    /**
     * Its size is what the click handler checks before allowing a deselect.
     */
    private val selectedIds = HashSet<Int>()

    val selectedGuests: List<LiveGuest>
        get() = guests.filter { it.isSelected }

    fun selectAll() {
        guests.forEach {
            it.isSelected = true
            selectedIds.add(it.userId)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = guests.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is GuestViewHolder) return
        val guest = guests[position]
        holder.itemView.findViewById<CircleImageView>(R.id.civ_avatar).load(
            guest.avatar.stringOrDefault(),
            PictureType.AVATAR
        )

        // Other rows reset the border color to 0 because recycled holders could still carry the
        // owner border.
        if (guest.userId == currentUserId) {
            with(holder.itemView.findViewById<CircleImageView>(R.id.civ_avatar)) {
                borderColor = ContextCompat.getColor(context, R.color.live_gift_receiver_owner_border)
                borderWidth = 1.getLengthDimen()
            }
        } else {
            holder.itemView.findViewById<CircleImageView>(R.id.civ_avatar).borderColor = 0
        }
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_is_selected).setVisibleOrGone(guest.isSelected)
        // The tap flips the guest in both stores unless it is the only selected one; position is
        // the one captured at bind time.
        holder.itemView.clickJitter {
            if (!guest.isSelected) {
                guest.isSelected = true
                selectedIds.add(guest.userId)
            } else if (selectedIds.size == 1) {
                // at least one guest stays selected
                return@clickJitter
            } else {
                guest.isSelected = false
                selectedIds.remove(guest.userId)
            }
            notifyItemChanged(position)
            // Reports true only when every guest is selected: 3 of 3 gives true, 2 of 3 false.
            onSelectionChange(guests.size == guests.filter { it.isSelected }.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GuestViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.live_send_gift_link_guest_item, parent, false)
    )

    fun updateGuests(linkGuest: List<LiveGuest>) {
        // Selected {3, 7} with new ids [5, 7] keeps {7}; with [5, 9] nothing is left, so guest 5
        // gets picked below.
        selectedIds.retainAll(linkGuest.map { it.userId }.toSet())
        if (selectedIds.isEmpty() && linkGuest.isNotEmpty()) {
            linkGuest[0].isSelected = true
            selectedIds.add(linkGuest[0].userId)
        }
        linkGuest.forEach {
            if (selectedIds.contains(it.userId)) {
                it.isSelected = true
            }
        }
        guests.clear()
        guests.addAll(linkGuest)
        notifyDataSetChanged()
    }

    /**
     * Leaves only the first guest selected, or none when the list is empty.
     */
    fun resetSelection() {
        guests.forEach {
            it.isSelected = false
        }
        selectedIds.clear()
        if (guests.isNotEmpty()) {
            guests[0].isSelected = true
            selectedIds.add(guests[0].userId)
        }
        notifyDataSetChanged()
    }
}
