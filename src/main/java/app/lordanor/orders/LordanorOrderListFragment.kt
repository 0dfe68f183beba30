/*
 * Hosts a tabbed pager of order lists for one role. newInstance stores the role tag in the
 * arguments. onViewCreated turns that tag into a role code and builds four OrderListFragment
 * pages, one per tab code. OrderTabPagerAdapter serves those pages under titles read from a string
 * array. refreshChildFragments later makes every attached list page reload its orders.
 */
package app.lordanor.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.cache.base.DialogHostFragment
import kotlinx.android.synthetic.main.playmate_fragment_lordanor_order_list.*
import me.zennerel.lordanor.R

class LordanorOrderListFragment : DialogHostFragment() {

    private val layoutRes = R.layout.lordanor_fragment_lordanor_order_list

    private lateinit var titles:List<String>

    private val fragments = ArrayList<Fragment>()

    companion object {
        fun newInstance(role: String): LordanorOrderListFragment {
            val fragment = LordanorOrderListFragment()
            val bundle = Bundle()
            bundle.putString("role", role)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The isAdded check returns early, so childFragmentManager is never read while this fragment
     * is not attached to a host.
     */
    fun refreshChildFragments() {
        if (!isAdded) return
        childFragmentManager.fragments.forEach {
            (it as? OrderListFragment)?.reloadOrders()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titles = resources.getStringArray(R.array.lordanor_order_list_tabs).toList()
        // The list is cleared first so that a recreated view does not add a second set of four
        // pages to the list this instance keeps.
        fragments.clear()
        val role = arguments?.getString("role")
        // With no role argument, no pages are added and the pager shows zero tabs.
        if (role != null) {
            val requestCode = OrderListPresenter.Role.fromTag(role)
            // Pages are added in tab order ALL, NOT_COMPLETE, COMPLETE, AFTER, and position i
            // takes title i, so this order must match the string array.
            fragments.add(OrderListFragment.newInstance(requestCode, OrderListPresenter.Tab.ALL.requestCode))
            fragments.add(OrderListFragment.newInstance(requestCode, OrderListPresenter.Tab.NOT_COMPLETE.requestCode))
            fragments.add(OrderListFragment.newInstance(requestCode, OrderListPresenter.Tab.COMPLETE.requestCode))
            fragments.add(OrderListFragment.newInstance(requestCode, OrderListPresenter.Tab.AFTER.requestCode))
        }

        // The limit equals the page count, which is four when a role is given, so the pager keeps
        // every tab's page instead of destroying the far ones.
        vp_content.offscreenPageLimit = fragments.size
        vp_content.adapter = OrderTabPagerAdapter(childFragmentManager, fragments, titles)
        tl_content.setupWithViewPager(vp_content)
    }
}
