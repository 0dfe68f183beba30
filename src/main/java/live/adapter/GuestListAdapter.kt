/*
 * Drives a fixed-size grid of guest seats. The list holds the actual guests, while the adapter
 * reports a set number of slots, so positions past the last guest render as empty seats. Display
 * count and visibility decide how many slots exist, and each count change is first pushed to an
 * optional observer. Mole data from a list of user words is attached to matching guests, with the
 * shown name masked for some viewers, before a full redraw. Subclasses supply the mole-mode flag
 * and the reactions to guest and empty-seat taps.
 */
package live.adapter

import android.content.Context
import android.view.ViewGroup
import app.cache.base.BaseListAdapter
import app.cache.ui.BaseViewHolder
import live.index.holder.LinkGuestHolder
import live.index.holder.LiveGuestHolder
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveGuest
import me.zennerel.model.data.live.Mole
import me.zennerel.model.data.live.UserWord

abstract class GuestListAdapter(data: MutableList<LiveGuest>, context: Context) :
    BaseListAdapter<LiveGuest, BaseViewHolder>(data, context) {

    private val emptyViewType = 1
    private var guestViewType = 0
    private var visible = true
    /**
     * Slot count reported while visible; guests beyond this count are not shown, and any shortfall
     * is filled with empty slots.
     */
    private var displayCount = 4
    private var dataObserver: ((Int) -> Unit)? = null

    fun getGuestList(): MutableList<LiveGuest> {
        return items ?: mutableListOf()
    }

    fun clearGuests() {
        items.clear()
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    /**
     * The observer is told before the field changes, so it gets the new count while the adapter
     * still holds the old one; neither this nor updateDisplayCount redraws the list.
     */
    fun setDisplayCount(count: Int) {
        dataObserver?.invoke(count)
        displayCount = count
    }

    fun updateDisplayCount(count: Int) {
        setDisplayCount(count)
    }

    override fun getItemCount(): Int {
        return if (visible) {
            displayCount
        } else {
            0
        }
    }

    /**
     * With 2 guests and 4 slots, positions 0 and 1 are guest rows and positions 2 and 3 are empty
     * rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.size > position) {
            guestViewType
        } else {
            emptyViewType
        }
    }

    fun clearMoles() {
        for (guest in items) {
            guest.mole = null
        }
    }

    internal abstract fun isMoleMode(): Boolean

    fun setDataObserver(observer: (Int) -> Unit) {
        dataObserver = observer
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is LiveGuestHolder) {
            // The holder hands back the guest's userId; onGuestClick takes the row's position.
            holder.bind(holder, items, position) {
                onGuestClick(position)
            }
        } else if (holder is LinkGuestHolder) {
            holder.bind(holder, position, isMoleMode()) {
                onEmptySlotClick()
            }
        }
    }

    abstract fun onGuestClick(position: Int)

    abstract fun onEmptySlotClick()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            guestViewType -> {
                LiveGuestHolder(inflater.inflate(R.layout.live_item_link_guest, parent, false))
            }
            emptyViewType -> {
                LinkGuestHolder(inflater.inflate(R.layout.live_item_link_guest_empty, parent, false))
            }
            else -> {
                LiveGuestHolder(inflater.inflate(R.layout.live_item_link_guest, parent, false))
            }
        }
    }

    fun updateMoles(
        words: List<UserWord>?,
        moleViewerEnable: Boolean,
        selfId: Int,
        canSee: Boolean,
        usingMole: Boolean
    ) {
        if (usingMole) {
            applyMoles(words, moleViewerEnable, selfId, canSee)
        } else {
            clearMoles()
        }
        notifyDataSetChanged()
    }

    fun addGuests(guests: MutableList<LiveGuest>?) {
        if (guests != null) {
            items.addAll(guests)
            notifyDataSetChanged()
        }
    }

    fun refreshGuest(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Only guests whose userId matches a word get a new mole, and other guests keep whatever mole
     * they had; this method does not redraw, which updateMoles does after calling it.
     */
    fun applyMoles(
        words: List<UserWord>?,
        moleViewerEnable: Boolean,
        selfId: Int,
        canSee: Boolean
    ) {
        if (words != null) {
            for (word in words) {
                for (guest in items) {
                    if(guest.userId == word.userId){
                        val mole = Mole()
                        mole.moleType = word.type
                        mole.molePublish = moleViewerEnable || !canSee
                        // Example: canSee true, moleViewerEnable false and another user's seat
                        // gives an unpublished mole with the masked name, while the viewer's own
                        // seat still shows the real words.
                        if (canSee && !moleViewerEnable && guest.userId != selfId) {
                            mole.moleName = "? ? ?"
                        } else {
                            mole.moleName = word.words
                        }
                        guest.mole = mole
                    }
                }
            }
        } else {
            clearMoles()
        }
    }
}
