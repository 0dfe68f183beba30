/*
 * Shows a bottom-anchored dialog with two tabs: the first sends a PK or link invitation, the
 * second lists received invitations. newInstance stores the starting tab in the arguments.
 * onViewCreated reads it back, defaulting to 0, and selects that page after the adapter is
 * attached. The tab layout is then bound to the pager. The first page gets a callback that
 * dismisses this whole dialog.
 */
package live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.cache.base.BaseFragment
import kotlinx.android.synthetic.main.live_dialog_pk.*
import me.zennerel.live.R

/**
 * 邀请pk或连麦dialog
 */
class PkInviteDialog : BaseFragment() {
    companion object FACTORY {
        /**
         * index picks the tab that opens first: 0 for sending invitations, 1 for the received
         * list.
         */
        fun newInstance(index: Int): PkInviteDialog {
            val dialog = PkInviteDialog()
            val agrs = Bundle()
            agrs.putInt("index", index)
            dialog.arguments = agrs
            return dialog
        }
    }

    lateinit var pagerAdapter: PkPagerAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_BottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Gravity is applied to the window here so the dialog sits at the bottom of the screen.
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        return inflater.inflate(R.layout.live_dialog_pk, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Width and height are applied in onStart, when the dialog window exists, so they replace
        // the window's default size.
        val height = resources.getDimension(R.dimen.live_pk_invite_dialog_height).toInt()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val index = arguments?.getInt("index") ?: 0
        // childFragmentManager makes both pages children of this fragment, so
        // PkInviterListFragment can reach this dialog as its parentFragment.
        pagerAdapter = PkPagerAdapter(2, childFragmentManager)
        // With two pages and a limit of 2, both pages stay alive while the user switches tabs.
        viewpager.offscreenPageLimit = 2
        viewpager.adapter = pagerAdapter
        // The current item is set after the adapter is attached.
        viewpager.currentItem = index
        tab_layout.setupWithViewPager(viewpager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The class is inner so getItem and getPageTitle can call this dialog's
     * dismissAllowingStateLoss and getString. Only the visible page is resumed.
     */
    inner class PkPagerAdapter(val pageCount: Int, supportFragmentManager: FragmentManager) : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = pageCount

        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                PkInviteFragment.FACTORY.newInstance {
                    dismissAllowingStateLoss()
                }
            } else {
                PkInviterListFragment.FACTORY.newInstance()
            }
        }

        /**
         * Only positions 0 and 1 have titles and any other position throws, so pageCount must stay
         * 2 unless titles are added.
         */
        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> getString(R.string.live_initiate)
            1 -> getString(R.string.live_accept)
            else -> throw Throwable("error")
        }
    }
}
