/*
 * Backs a view pager with one page per label: each page is a fragment built from that label's id
 * and titled with its name, and only the current page is resumed.
 */
package app.live.util

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.live.index2.LiveIndexAllFragment
import me.zennerel.model.data.live.Label

class LabelPagerAdapter(fragmentManager: FragmentManager,
                        val labels: List<Label>):
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        return LiveIndexAllFragment.newInstance(labels[position].labelId)
    }

    override fun getCount(): Int {
        return labels.size
    }

    override fun getPageTitle(position: Int): String? {
        return labels[position].name
    }

    /**
     * Returning null keeps no saved page state, so pages are rebuilt from labels.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
