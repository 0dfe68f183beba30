/*
 * Serves three fixed pages of SendRedEnvelopeFragment, each built from its position and liveId.
 * The stored count and mode are pushed into a page's amount fields when that page becomes the
 * primary page. Values set afterwards do not reach the current page until the shown page changes.
 */
package live.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.callstate.AppContextHolder
import live.dialog.SendRedEnvelopeFragment
import me.zennerel.live.R

class RedPacketPagerAdapter(fragmentManager: FragmentManager, private val liveId: String) :
        FragmentPagerAdapter(fragmentManager) {

    /**
     * getItem adds every fragment it creates to this list.
     */
    var items: MutableList<SendRedEnvelopeFragment>? = mutableListOf()

    private var count: Int = 0
    private var mode: Int = 0
    /**
     * Starting at -1 makes the first setPrimaryItem call count as a page change.
     */
    var currentPosition = -1
        private set

    override fun getPageTitle(position: Int): CharSequence? {
        // Position 0 is titled lucky and position 1 normal; every other position gets the timed
        // title.
        return when(position) {
            0 -> AppContextHolder.appContext.getString(R.string.live_red_packet_luck)
            1 -> AppContextHolder.appContext.getString(R.string.live_red_packet_normal)
            else -> AppContextHolder.appContext.getString(R.string.live_red_packet_time)
        }
    }

    fun setCount(count: Int) {
        this.count = count
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    // Only pushes the amount values when the shown page actually changes.
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        if (position != currentPosition) {
            currentPosition = position
            (obj as SendRedEnvelopeFragment).fillAmountFields(count, mode)
        }
        super.setPrimaryItem(container, position, obj)
    }

    override fun getItem(position: Int): Fragment = SendRedEnvelopeFragment.newInstance(position, liveId).apply {
        items?.add(this)
    }

    override fun getCount() = 3
}
