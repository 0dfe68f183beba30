/*
 * Walks single orders through each step on LordanorOrderDetailActivity and on the reason screen it
 * opens, checking the stored status and coins after every tap. anOrder seeds a buyer, a seller and
 * one 3 × 20 order forced to a chosen status, so each test starts mid-flow without replaying the
 * earlier steps. openPage goes through the navigator and waits until the page shows the order id.
 * openReasons and pickFirstReason then drive the cancel or refund screen opened from the page's
 * menu.
 */
package me.zennerel.lordanor

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.lordanor.order.CancelReasonDialog
import app.service.ServiceRegistry
import me.zennerel.lordanor.order.LordanorCancelOrderActivity
import me.zennerel.lordanor.order.LordanorOrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.State

/** An order's page, step by step: start (or refuse to), confirm (pays the seller), review; cancel with a reason (buyer, or the seller once accepted); refund refused, then appealed; refund agreed. */
@RunWith(RobolectricTestRunner::class)
class OrderStepsTest {

    @Test
    fun theBuyerStartsConfirmsAndReviewsATakenOrder() {
        // From 302, tv_confirm_start should take the order to 401.
        val (buyer, seller, orderId) = anOrder(302)
        actAs(buyer)
        val page = openPage(orderId)
        tap(page, R.id.tv_confirm_start)
        pumpUntil { area.orders[orderId]!!.status == 401 }

        tap(page, R.id.tv_finish)
        // tv_finish asks for confirmation and confirm answers it. The order reaches 602, and the
        // seller is paid the full 3 × 20 = 60.
        confirm()
        pumpUntil { area.orders[orderId]!!.status == 602 }
        assertEquals(60L, backend.state.coinBalances[seller.userId])

        // The same page then shows the review form. The test waits for its submit button before
        // typing.
        pumpUntil { page.findViewById<View>(R.id.tv_submit_comment).isShown }
        page.findViewById<EditText>(R.id.et_comment).setText("clear and patient")
        tap(page, R.id.tv_submit_comment)
        pumpUntil { area.orders[orderId]!!.skill.comments.isNotEmpty() }
        assertEquals("clear and patient", area.orders[orderId]!!.skill.comments[0].get("content").asString)
    }

    @Test
    fun theBuyerRefusesToStartAndTheSellerAsksAgain() {
        val (buyer, seller, orderId) = anOrder(302)
        actAs(buyer)
        tap(openPage(orderId), R.id.tv_refuse_start)
        // Refusing to start puts the order at 301 but refunds nothing, so the buyer stays at 100 −
        // 60 = 40.
        pumpUntil { area.orders[orderId]!!.status == 301 }
        assertEquals(40L, backend.state.coinBalances[buyer.userId])

        actAs(seller)
        // On a fresh page for the seller, tv_request_start takes the order back to 302.
        tap(openPage(orderId), R.id.tv_request_start)
        pumpUntil { area.orders[orderId]!!.status == 302 }
    }

    @Test
    fun theBuyerOrTheSellerCancelsWithAReasonAndTheCoinsGoBack() {
        val (buyer, _, orderId) = anOrder(101)
        actAs(buyer)
        // The cancel menu item is used on the buyer's page for an order at 101. openReasons
        // returns the reason screen it started.
        val cancel = openReasons(openPage(orderId), R.id.menu_cancel_order)
        val submit = cancel.findViewById<View>(R.id.tv_submit)
        // No reason chosen yet: the screen keeps the submit off.
        assertFalse(submit.isEnabled)

        pickFirstReason(cancel)
        assertTrue(submit.isEnabled)
        // A note over 100 characters turns it off again.
        cancel.findViewById<EditText>(R.id.et_note).setText("x".repeat(101))
        assertFalse(submit.isEnabled)
        // A note within the limit turns submit back on, because a reason is still picked.
        cancel.findViewById<EditText>(R.id.et_note).setText("changed my mind")
        submit.performClick()
        // A buyer's cancel ends at 204, and all 60 coins return, bringing the buyer back to 100.
        pumpUntil { area.orders[orderId]!!.status == 204 }
        assertEquals(100L, backend.state.coinBalances[buyer.userId])
        // The reason screen finishes itself, with RESULT_OK as its result.
        pumpUntil { cancel.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).resultCode)

        // The seller may cancel an order he accepted (the page's menu offers it): the buyer's coins come back too.
        val (other, seller, accepted) = anOrder(302)
        actAs(seller)
        openReasons(openPage(accepted), R.id.menu_cancel_order).also { pickFirstReason(it) }.findViewById<View>(R.id.tv_submit).performClick()
        // The status 205 and the other buyer's return to 100 are awaited together.
        pumpUntil { area.orders[accepted]!!.status == 205 && backend.state.coinBalances[other.userId] == 100L }
    }

    @Test
    fun aRefundTheSellerRefusesIsAppealed() {
        // From 401 the buyer asks for a refund through the menu, and the order is expected at 501
        // once it is sent.
        val (buyer, seller, orderId) = anOrder(401)
        actAs(buyer)
        val refund = openReasons(openPage(orderId), R.id.menu_refund)
        pickFirstReason(refund)
        refund.findViewById<View>(R.id.tv_submit).performClick()
        pumpUntil { area.orders[orderId]!!.status == 501 }

        actAs(seller)
        val sellers = openPage(orderId)
        // tv_handle_refund shows the seller's choices. tv_refuse_refund takes the order to 504 and
        // leaves the buyer's 60 coins spent, so 40 remain.
        tap(sellers, R.id.tv_handle_refund)
        tap(sellers, R.id.tv_refuse_refund)
        pumpUntil { area.orders[orderId]!!.status == 504 }
        assertEquals(40L, backend.state.coinBalances[buyer.userId])

        actAs(buyer)
        // Back as the buyer, a new page offers tv_appeal, which takes the order to 505.
        tap(openPage(orderId), R.id.tv_appeal)
        pumpUntil { area.orders[orderId]!!.status == 505 }
    }

    @Test
    fun theSellerAgreesToARefundAndBackThenLeavesThePage() {
        // The order starts at 501. The seller agrees and confirms, which reaches 502 and returns
        // all 60 coins to the buyer.
        val (buyer, seller, orderId) = anOrder(501)
        actAs(seller)
        val page = openPage(orderId)
        tap(page, R.id.tv_handle_refund)
        tap(page, R.id.tv_accept_refund)
        confirm()
        pumpUntil { area.orders[orderId]!!.status == 502 }
        assertEquals(100L, backend.state.coinBalances[buyer.userId])
        // Before the mend, back showed the refund request again instead of leaving.
        pumpUntil { page.findViewById<TextView>(R.id.tv_desc_title).text.toString() == page.getString(R.string.lordanor_order_refund_success) }
        // isFinishing right after onBackPressed means a single back closes the page.
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    /** A buyer with 100 coins who ordered 3 x 20 of the seller's skill; the order is put at [status]. */
    private fun anOrder(status: Int): Triple<State.User, State.User, String> {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        backend.state.coinBalances[buyer.userId] = 100L
        // Price 20 × quantity 3 = 60, which leaves the buyer 40 of 100 once the order is placed.
        val skill = area.addSkill(seller.userId, area.addGame("go"), 20, "")
        actAs(buyer)
        val id = order(skill.skillId, seller.userId, 3)
        // The status is written straight into area.orders after placement, so the order skips the
        // real steps up to that point.
        area.orders[id]!!.status = status
        return Triple(buyer, seller, id)
    }

    private fun openPage(orderId: String): LordanorOrderDetailActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceRegistry.lordanorService!!.openLordanorByUser(host, orderId)
        // Waiting until tv_order_id reads the id ensures the order has loaded before any tap.
        return Robolectric.buildActivity(LordanorOrderDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            .also { page -> pumpUntil { page.findViewById<TextView>(R.id.tv_order_id).text.toString() == orderId } }
    }

    /** The page's menu item (cancel or refund) opens the reason screen. */
    private fun openReasons(page: LordanorOrderDetailActivity, menuId: Int): LordanorCancelOrderActivity {
        // clickMenuItem fires the options item as if the user chose it. The screen it starts is
        // built from the page's next started intent.
        shadowOf(page).clickMenuItem(menuId)
        return Robolectric.buildActivity(LordanorCancelOrderActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
    }

    private fun pickFirstReason(screen: LordanorCancelOrderActivity) {
        // tv_reason opens CancelReasonDialog. pumpFor waits for the first row's view holder, which
        // exists only once position 0 is bound.
        screen.findViewById<View>(R.id.tv_reason).performClick()
        val list = pumpFor {
            screen.supportFragmentManager.fragments.filterIsInstance<CancelReasonDialog>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.rv_reasons)?.findViewHolderForAdapterPosition(0)
        }
        list.itemView.performClick()
        // Idling the main looper delivers the pick to the screen, so the submit's enabled state is
        // current when the caller checks it.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
