/*
 * Hosts two order-list fragments, one for the boss role and one for the lordanor role, and
 * switches between them with two radio buttons. The role extra picks the first tab: 0 for boss, 1
 * for lordanor. Any other value, including a missing extra (-1), shows no list until a button is
 * tapped. Each fragment is stored under its role tag, so switching back reuses the existing
 * instance instead of adding another.
 */
package me.zennerel.lordanor.order.list

import android.os.Bundle
import app.lordanor.orders.OrderListPresenter
import app.lordanor.orders.LordanorOrderListFragment
import app.ui.util.clickJitter
import app.ui.util.hideFragments
import kotlinx.android.synthetic.main.playmate_activity_order_list.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.lordanor.R

class LordanorOrderListActivity : BaseActivity() {

    private val layoutId: Int = R.layout.lordanor_activity_order_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        setTitle("")
        when (intent.getIntExtra("role", -1)) {
            0 -> showFragment(OrderListPresenter.Role.BOSS.tag)
            1 -> showFragment(OrderListPresenter.Role.LORDANOR.tag)
        }
        rb_left.clickJitter {
            showFragment(OrderListPresenter.Role.BOSS.tag)
        }
        rb_right.clickJitter {
            showFragment(OrderListPresenter.Role.LORDANOR.tag)
        }
    }

    private fun showFragment(tag: String) {
        if (tag == OrderListPresenter.Role.BOSS.tag) {
            // The matching radio button is checked here so that the initial selection from the
            // intent stays in step with the visible list.
            rb_left.isChecked = true
        } else if (tag == OrderListPresenter.Role.LORDANOR.tag) {
            rb_right.isChecked = true
        }
        hideFragments()
        val fragment = supportFragmentManager
            .findFragmentByTag(tag) as? LordanorOrderListFragment
        if (fragment != null) { // 如果fragment已经存在,则show
            supportFragmentManager.beginTransaction()
                .show(fragment)
                .commit()
        } else {
            // On the first visit the new fragment is added under its tag, so later calls find it
            // and show it instead.
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fl_fragments,
                    LordanorOrderListFragment.newInstance(tag),
                    tag
                )
                .commit()
        }
    }

    companion object
}
