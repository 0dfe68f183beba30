/*
 * Supplies label-editing pages to a ViewPager and tracks which page is primary. getCount returns
 * 1, so only position 0 is shown: an EditLabelFragment created with type 1. Position 1 would map
 * to type 2. currentPosition starts at -1 and is updated on every setPrimaryItem call, and
 * forwardTouchEvent and updateSmartLabels do nothing until it is set.
 */
package app.avatar.adapter

import android.view.MotionEvent
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.callstate.AppContextHolder
import app.label.edit.EditLabelFragment
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the primary page reach the resumed state.
 */
class LabelPagerAdapter(private val userId: Int, private val fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var currentPosition = -1
        private set

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> AppContextHolder.appContext().getString(R.string.user_label_self)
            else -> AppContextHolder.appContext().getString(R.string.user_label_match)
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, fm: Any) {
        val previous = currentPosition
        //切换tab刷新
        if (position != previous && previous != -1 && fm is EditLabelFragment) {
            fm.loadLabels()
        }
        currentPosition = position
        super.setPrimaryItem(container, position, fm)
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                EditLabelFragment.newInstance(1,userId)
            }
            else -> {
                EditLabelFragment.newInstance(2,userId)
            }
        }
    }

    override fun getCount(): Int {
        return 1
    }

    fun getFragmentAt(pos: Int): Fragment? {
        // Rebuilds the tag FragmentPagerAdapter gives its pages, so a page is found only if the
        // pager's view id is vp_labels_homepage. Returns null if the page has not been created.
        return fragmentManager.findFragmentByTag("android:switcher:"+R.id.vp_labels_homepage+":"+getItemId(pos))
    }

    fun forwardTouchEvent(event: MotionEvent) {
        if (currentPosition == -1) return
        val fragment = getFragmentAt(currentPosition)
        if (fragment == null || fragment !is EditLabelFragment) return
        fragment.handleTouch(event)
    }

    fun updateSmartLabels(ownList: List<SubLabel>, likeList: List<SubLabel>) {
        if (currentPosition == -1) return
        val fragment = getFragmentAt(0)
        // Empty lists are ignored, and the page keeps its current smart labels.
        if (fragment != null && fragment is EditLabelFragment && ownList.isNotEmpty()) {
            fragment.setSmartLabels(ownList)
        }
        val fragment1 = getFragmentAt(1)
        if (fragment1 != null && fragment1 is EditLabelFragment && likeList.isNotEmpty()) {
            fragment1.setSmartLabels(likeList)
        }
    }
}
