/*
 * Shows tabs over a ViewPager of CD list pages for one owner. newInstance stores ownerId in the
 * arguments. onViewCreated then calls setupViewPager, which builds a CyroTixPagerAdapter with that
 * id and links the TabLayout, so the tabs follow the pager's pages. Without arguments, neither the
 * adapter nor the tabs are set up.
 */
package app.cyrotix.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.cache.base.DialogHostFragment
import app.cyrotix.adapter.CyroTixPagerAdapter
import com.google.android.material.tabs.TabLayout
import me.zennerel.call.R

class CdTabFragment : DialogHostFragment() {

    fun setupViewPager() {
        arguments?.let { arg ->
            requireView().findViewById<ViewPager>(R.id.vp_cd_list).adapter =
                CyroTixPagerAdapter(arg.getInt(OWNER_ID), childFragmentManager, true)
            requireView().findViewById<TabLayout>(R.id.tab_cd_list).setupWithViewPager(
                requireView().findViewById(R.id.vp_cd_list)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.music_see_fragment_cd_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after the view exists, because setupViewPager uses requireView.
        setupViewPager()
    }

    companion object {
        private const val OWNER_ID = "ownerId"

        fun newInstance(ownerId: Int): CdTabFragment {
            return CdTabFragment().apply {
                arguments = Bundle().apply {
                    putInt(OWNER_ID, ownerId)
                }
            }
        }
    }
}
