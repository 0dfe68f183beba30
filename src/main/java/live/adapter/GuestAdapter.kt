/*
 * Shows live guests as avatar cells, each with a bottom badge and an optional top-right badge.
 * addGuests appends pages to the inherited items list and records hasMore. clearGuests empties
 * that same list but does not notify, so the view refreshes only on a later notify such as the
 * next addGuests. onBindViewHolder loads the avatar, lets bindBadges pick the badge image and
 * size, and attaches a GuestClickListener that sends the guest's userId to the onGuestClick
 * callback given to the constructor.
 */
package live.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.cache.base.BaseListAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.PictureType
import app.ui.util.lengthDimen
import app.ui.util.loadCircle
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveGuest

/**
 * 嘉宾列表适配器
 */
class GuestAdapter(
        data: MutableList<LiveGuest>,
        context: Context,
        val onGuestClick: (Int) -> Unit
) : BaseListAdapter<LiveGuest, GuestAdapter.GuestViewHolder>(data, context) {
    /**
     * Written only by addGuests, and only when the list it gets is non-null; outside code can read
     * it but not set it.
     */
    var hasMore = false
        private set

    /**
     * When items is null this returns a new empty ArrayList on each read, so changes made to it
     * never reach the adapter.
     */
    val guests: List<LiveGuest>
        get() = items ?: ArrayList()

    fun clearGuests() {
        items.clear()
    }

    /**
     * Every row uses the same type, so every row is inflated from live_item_guest.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestViewHolder {
        val view = inflater.inflate(R.layout.live_item_guest, parent, false)
        return GuestViewHolder(view)
    }

    override fun onBindViewHolder(holder: GuestViewHolder, position: Int) {
        val guest = items[position]
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_live_user_list).loadCircle(guest.avatar.stringOrDefault(), PictureType.AVATAR)
        bindBadges(guest.rank, guest.cpLevel, guest.isFresh, guest.isFame, holder)
        // A new listener is set on every bind, so a recycled cell always reports the guest it
        // currently shows.
        holder.itemView.setOnClickListener(GuestClickListener(guest, this, holder))
    }

    /**
     * Picks at most one bottom badge, with a rank badge taking priority over the fresh badge. Rank
     * 2, 3 and 4 map straight to live_top_first, live_top_second and live_top_third. Rank 1 then
     * checks cpLevel: 3 gives live_top_svcp, while 0 or 5 fall to live_top_cp. Any other rank
     * gives 0, so a rank-5 guest with isFresh shows the fresh badge instead.
     */
    fun bindBadges(rank: Int, cpLevel: Int, isFresh: Boolean, isFame: Boolean, holder: GuestViewHolder) {
        val topFlag = when (rank) {
            4 -> R.drawable.live_top_third
            3 -> R.drawable.live_top_second
            2 -> R.drawable.live_top_first
            1 -> when (cpLevel) {
                4 -> R.drawable.live_top_svicp
                3 -> R.drawable.live_top_svcp
                2 -> R.drawable.live_top_scp
                else -> R.drawable.live_top_cp
            }
            else -> 0
        }
        // Zero is the marker for no rank badge set by the when above, so any resource picked there
        // takes this branch.
        if (topFlag > 0) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.iv_bottom_flag).visibility = View.VISIBLE
            // Size and margin are written on every bind because a recycled cell may still carry
            // the other badge's dimensions.
            val layoutParams = holder.itemView.findViewById<AppCompatImageView>(R.id.iv_bottom_flag).layoutParams as FrameLayout.LayoutParams
            layoutParams.width = 34.lengthDimen()
            layoutParams.height = 10.lengthDimen()
            layoutParams.bottomMargin = 10.lengthDimen()
            // The params are assigned back after being changed so the view takes the new size.
            holder.itemView.findViewById<AppCompatImageView>(R.id.iv_bottom_flag).layoutParams = layoutParams
            holder.itemView.findViewById<AppCompatImageView>(R.id.iv_bottom_flag).setImageResource(topFlag)
        } else {
            if (isFresh) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_bottom_flag).visibility = View.VISIBLE
                val layoutParams = holder.itemView.findViewById<AppCompatImageView>(R.id.iv_bottom_flag).layoutParams as FrameLayout.LayoutParams
                // The fresh badge is 25 by 12 with bottom margin 8, against 34 by 10 with margin
                // 10 for a rank badge.
                layoutParams.width = 25.lengthDimen()
                layoutParams.height = 12.lengthDimen()
                layoutParams.bottomMargin = 8.lengthDimen()
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_bottom_flag).layoutParams = layoutParams
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_bottom_flag).setImageResource(R.drawable.fresh)
            } else {
                // Hidden explicitly so a recycled cell does not keep a badge from its previous
                // guest.
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_bottom_flag).visibility = View.GONE
            }
        }
        // The fame flag shows only when no rank badge was chosen; a fresh badge does not hide it.
        holder.itemView.findViewById<AppCompatImageView>(R.id.iv_top_right_flag).setVisibleOrGone(isFame && topFlag == 0)
    }

    /**
     * A null list is ignored completely and hasMore keeps its old value. A non-null list is
     * appended rather than replacing the items, and then the whole list is redrawn.
     */
    fun addGuests(list: List<LiveGuest>?, hasMore: Boolean) {
        if (list != null) {
            this.hasMore = hasMore
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    class GuestViewHolder(itemView: View) : BaseViewHolder(itemView)

    /**
     * Captures the guest at bind time, so the click reports the guest's userId even after the
     * items change.
     */
    class GuestClickListener(private val guest: LiveGuest, private val adapter: GuestAdapter, holder: GuestViewHolder) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            adapter.onGuestClick(guest.userId)
            // Runs after the callback and passes the clicked view to the analytics helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
