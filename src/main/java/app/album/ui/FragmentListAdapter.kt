/*
 * Base class for ViewPager2 adapters whose pages come from a list of fragments that a subclass
 * supplies. The page count and each page are read from getFragmentList().
 */
package app.album.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class FragmentListAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {


    /**
     * Returns the fragment already stored at the position, so getFragmentList() is called again on
     * every request.
     */
    override fun createFragment(position: Int): Fragment {
        return getFragmentList()[position]
    }

    override fun getItemCount(): Int {
        return getFragmentList().size
    }

    abstract fun getFragmentList(): ArrayList<Fragment>
}
