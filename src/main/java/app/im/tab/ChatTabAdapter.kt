/*
 * Drives a two-page pager: position 0 is the friend list and position 1 the chat room list, with
 * titles read from string resources through Core.contextStr.
 */
package app.im.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.callstate.Core
import im.fragment.RedEnvelopeRoomFragment
import im.fragment.RedEnvelopeUidFragment
import me.zennerel.im.R

class ChatTabAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> Core.contextStr.getString(R.string.im_tab_title_friend)
            1 -> Core.contextStr.getString(R.string.im_tab_title_chat_room)
            else -> ""
        }
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Any position other than 0 yields the room fragment, and each call creates a new
            // fragment.
            0 -> RedEnvelopeUidFragment.create()
            else -> RedEnvelopeRoomFragment.create()
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
