/*
 * Follows a buyer from a skill page through the order screen to the placed order's page, checking
 * coins and the stored order at each step. openLordanorOrderByStatus starts
 * LordanorSkillDetailActivity, and its place-order button starts LordanorCreateOrderActivity. The
 * test builds each activity from the intent the previous one started. With 40 coins and a price of
 * 30, the quantity raised by v_add is refused, and the single unit left after v_reduce goes
 * through.
 */
package me.zennerel.lordanor

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.callstate.UserSession
import app.download.DateUtil
import app.service.ServiceRegistry
import me.zennerel.lordanor.order.LordanorCreateOrderActivity
import me.zennerel.lordanor.order.LordanorOrderDetailActivity
import me.zennerel.lordanor.skill.activity.LordanorSkillDetailActivity
import me.zennerel.model.data.user.PWUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A skill's page (as the coach-room tab opens it) and ordering it from there, short of coins and then paid, and the placed order's start time. */
@RunWith(RobolectricTestRunner::class)
class SkillOrderScreenTest {

    @Test
    fun theSkillPageOpensTheOrderScreenWhichRefusesTooFewCoinsAndThenOrders() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        // 40 coins against a price of 30: one unit fits and leaves 10.
        backend.state.coinBalances[buyer.userId] = 40L
        val skill = area.addSkill(seller.userId, area.addGame("chess"), 30, "teaches openings")
        UserSession.setCurrentUserId(buyer.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(buyer.userId)

        // The tab's player row calls the navigator; it starts the skill page.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceRegistry.lordanorService!!.openLordanorOrderByStatus(host, seller.userId, skill.skillId)
        val page = Robolectric.buildActivity(LordanorSkillDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The page counts as loaded once it shows the seller's name.
        pumpUntil { page.findViewById<TextView>(R.id.tv_user_name).text.toString() == "coach" }

        page.findViewById<View>(R.id.ll_place_order).performClick()
        val started = pumpFor { shadowOf(page).nextStartedActivity }
        assertEquals(LordanorCreateOrderActivity::class.java.name, started.component!!.className)
        val order = Robolectric.buildActivity(LordanorCreateOrderActivity::class.java, started).setup().get()
        pumpUntil { order.findViewById<TextView>(R.id.tv_skill_name).text.toString() == "chess" }
        // An 81-character note stops at the 50 that the screen checks, with its toast.
        order.findViewById<TextView>(R.id.et_content).text = "n".repeat(81)
        assertEquals(50, order.findViewById<TextView>(R.id.et_content).text.length)
        assertEquals(order.getString(R.string.lordanor_create_order_note_length_limit), ShadowToast.getTextOfLatestToast())

        // v_add raises the quantity past what 40 coins can pay. Submit then shows a dialog, no
        // order is stored and the coins stay at 40.
        order.findViewById<View>(R.id.v_add).performClick()
        order.findViewById<View>(R.id.tv_submit).performClick()
        pumpUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(area.orders.values.none { it.buyerId == buyer.userId })
        assertEquals(40L, backend.state.coinBalances[buyer.userId])
        ShadowDialog.getLatestDialog().dismiss()

        // v_reduce brings the quantity back to 1. The 600 ms of real time passes before the second
        // submit.
        order.findViewById<View>(R.id.v_reduce).performClick()
        Thread.sleep(600)
        order.findViewById<View>(R.id.tv_submit).performClick()
        // After a successful order the screen finishes, leaving the lordanor_order_submit toast.
        pumpUntil { order.isFinishing }
        assertEquals(order.getString(R.string.lordanor_order_submit), ShadowToast.getTextOfLatestToast())
        assertEquals(1, area.orders.values.single { it.buyerId == buyer.userId }.quantity)
        // 40 − 30 = 10.
        assertEquals(10L, backend.state.coinBalances[buyer.userId])
        // Then the chat with the coach opens (it had the Context's user id, 0).
        assertEquals(seller.userId, shadowOf(order).nextStartedActivity.getParcelableExtra<PWUser>("contact")!!.userId)

        // The order's page shows the start time the screen sent, not the time it is opened.
        val placed = area.orders.values.single { it.buyerId == buyer.userId }
        // The placed order is opened through the navigator, as any other order is.
        ServiceRegistry.lordanorService!!.openLordanorByUser(host, placed.orderId)
        val detail = Robolectric.buildActivity(LordanorOrderDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // startTime is stored in seconds. Times 1000 it is in milliseconds and later than now, so
        // a page showing the time it was opened could not match.
        assertTrue(placed.startTime * 1000 > System.currentTimeMillis())
        // The start time line must equal DateUtil.formatDateTime applied to the stored start time.
        pumpUntil { detail.findViewById<TextView>(R.id.tv_start_time).text.toString() == DateUtil.formatDateTime(placed.startTime * 1000) }
    }
}
