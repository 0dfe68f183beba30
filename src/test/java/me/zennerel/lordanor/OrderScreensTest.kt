/*
 * Drives the order screens in Robolectric against the test backend and checks both what they show
 * and what they change. Each test seeds users, coin balances and a priced skill, then places
 * orders as the buyer. Screens are opened only through ServiceRegistry.lordanorService, and each
 * activity is built from the intent the host activity started. Coins, statuses and stored comments
 * are read back from backend.state and area. actAs sets who acts, and each test calls it before
 * opening that side's screens. Loading is waited out with pumpUntil, or with pumpFor when the
 * awaited value is needed.
 */
package me.zennerel.lordanor

import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.lordanor.order.CommentDialogFragment
import app.lordanor.order.SendCoinsDialog
import app.lordanor.orders.FlaggedOrderItem
import app.lordanor.orders.OrderItem
import app.lordanor.orders.OrderListFragment
import app.lordanor.orders.OrderListPresenter
import app.service.ServiceRegistry
import me.zennerel.common.view.recyclerview.CommonRecyclerView
import me.zennerel.lordanor.order.LordanorOrderDetailActivity
import me.zennerel.lordanor.order.list.LordanorOrderListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The order list (with a finished order's review, and each side's refund and pending rows), an order's page with the seller's refuse and accept, a review and a tip, each opened through the navigator. */
@RunWith(RobolectricTestRunner::class)
class OrderScreensTest {

    @Test
    fun theBuyersListShowsTheOrdersAndTheSellerRefusesOneAndAcceptsTheOther() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        // The buyer starts with 100 coins. At price 20 the two orders cost 2 × 20 + 1 × 20 = 60,
        // so 40 is left, as the assertion after the orders checks.
        backend.state.coinBalances[buyer.userId] = 100L
        val skill = area.addSkill(seller.userId, area.addGame("go"), 20, "")
        actAs(buyer)
        // The orders are placed as the buyer because actAs(buyer) came first. order returns the
        // new order's id, which keys area.orders below.
        val first = order(skill.skillId, seller.userId, 2)
        val second = order(skill.skillId, seller.userId, 1)
        assertEquals(40L, backend.state.coinBalances[buyer.userId])

        // A plain AppCompatActivity calls the navigator. The navigator only starts an intent, so
        // the list activity is built from shadowOf(host).nextStartedActivity.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceRegistry.lordanorService!!.openLordanorOrderList(host, 0)
        val list = Robolectric.buildActivity(LordanorOrderListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val rows = pumpFor {
            // OrderListFragment sits in a child manager of one of the activity's fragments, so
            // both levels are searched. The footer row is dropped. takeIf gives null until at
            // least two rows are in, which keeps pumpFor pumping until the load finishes.
            list.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<OrderListFragment>().firstOrNull()?.view?.findViewById<CommonRecyclerView>(R.id.rv_content)
                ?.adapter?.items?.filterNot { it is app.recycler.footer.FooterBean }?.takeIf { it.size >= 2 }
        }
        assertEquals(2, rows.size)

        // The seller now acts on the same two orders. The buyer's list activity stays built but is
        // not used again.
        actAs(seller)
        ServiceRegistry.lordanorService!!.openLordanorByUser(host, first)
        val refused = Robolectric.buildActivity(LordanorOrderDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The click waits until the refuse button is visible, so it is never performed before the
        // page has shown it.
        pumpUntil { refused.findViewById<View>(R.id.tv_refuse_order).visibility == View.VISIBLE }
        refused.findViewById<View>(R.id.tv_refuse_order).performClick()
        // The status and the refund are awaited separately. First the order reaches 201, then the
        // buyer gets back this order's 40 coins: 40 + 40 = 80.
        pumpUntil { area.orders[first]!!.status == 201 }
        pumpUntil { backend.state.coinBalances[buyer.userId] == 80L }

        ServiceRegistry.lordanorService!!.openLordanorByUser(host, second)
        val accepted = Robolectric.buildActivity(LordanorOrderDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        pumpUntil { accepted.findViewById<View>(R.id.tv_accept_order).visibility == View.VISIBLE }
        accepted.findViewById<View>(R.id.tv_accept_order).performClick()
        // After accept the second order is expected at 302, and its 20 coins stay spent.
        pumpUntil { area.orders[second]!!.status == 302 }

        // A step the order is past is refused: refusing the refused order again changes nothing.
        Thread.sleep(250)
        // The button on the page built earlier is clicked again. The backend's answer comes back
        // as a toast, which is what the next wait looks for.
        refused.findViewById<View>(R.id.tv_refuse_order).performClick()
        pumpUntil { ShadowToast.getTextOfLatestToast() != null }
        // Status and balance read exactly as after the first refuse: 201 and 80 coins.
        assertEquals(201, area.orders[first]!!.status)
        assertEquals(80L, backend.state.coinBalances[buyer.userId])
    }

    @Test
    fun eachTabOfTheOrderListShowsOnlyItsOwnOrders() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        // Three one-unit orders at 10 coins each take 30 of the 100. The balance is not checked in
        // this test.
        backend.state.coinBalances[buyer.userId] = 100L
        val skill = area.addSkill(seller.userId, area.addGame("gomoku"), 10, "")
        actAs(buyer)
        val open = order(skill.skillId, seller.userId, 1)
        val refused = order(skill.skillId, seller.userId, 1)
        val refunded = order(skill.skillId, seller.userId, 1)
        // The statuses are written straight into the stored orders, with no screen involved, so
        // the list loads each order already in that state.
        area.orders[refused]!!.status = 201
        area.orders[refunded]!!.status = 501

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceRegistry.lordanorService!!.openLordanorOrderList(host, 0)
        val list = Robolectric.buildActivity(LordanorOrderListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Picks the fragment whose "source" argument equals the tab's requestCode and maps each
        // row to its order id, whether the row is a FlaggedOrderItem or an OrderItem. Any other
        // row gives null and is dropped. The whole result is null while the fragment or its
        // adapter is not there yet.
        fun ids(tab: OrderListPresenter.Tab) = list.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<OrderListFragment>().firstOrNull { it.arguments?.getInt("source") == tab.requestCode }
            ?.view?.findViewById<CommonRecyclerView>(R.id.rv_content)?.adapter?.items
            ?.map { (it as? FlaggedOrderItem)?.order?.orderId ?: (it as? OrderItem)?.order?.orderId }?.filterNotNull()
        // The waits cover only the ALL tab, which should list all three orders, and the AFTER tab.
        // NOT_COMPLETE and COMPLETE are then read without a further wait.
        pumpUntil { ids(OrderListPresenter.Tab.ALL)?.size == 3 }
        pumpUntil { ids(OrderListPresenter.Tab.AFTER)?.size == 1 }
        // Each of these tabs holds exactly one order: the untouched one, the one at 201, and the
        // one at 501.
        assertEquals(listOf(open), ids(OrderListPresenter.Tab.NOT_COMPLETE))
        assertEquals(listOf(refused), ids(OrderListPresenter.Tab.COMPLETE))
        assertEquals(listOf(refunded), ids(OrderListPresenter.Tab.AFTER))
    }

    @Test
    fun aFinishedOrdersEvaluateButtonOpensTheReviewWhoseLabelsFollowTheStars() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        backend.state.coinBalances[buyer.userId] = 100L
        val skill = area.addSkill(seller.userId, area.addGame("pool"), 10, "")
        actAs(buyer)
        val orderId = order(skill.skillId, seller.userId, 1)
        // The status is set to 602 directly, and the list row for this order is then expected to
        // show a Review button.
        area.orders[orderId]!!.status = 602

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceRegistry.lordanorService!!.openLordanorOrderList(host, 0)
        val list = Robolectric.buildActivity(LordanorOrderListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Searches the whole window for a shown TextView that reads exactly "Review". isShown
        // rules out a matching view that is hidden or on a page not displayed.
        val evaluate = pumpFor { find(list.window.decorView) { it is TextView && it.isShown && it.text.toString() == "Review" } }
        Thread.sleep(250)
        evaluate.performClick()
        // The review is a CommentDialogFragment in the list activity's own fragment manager.
        // pumpFor returns once its view exists.
        val review = pumpFor { list.supportFragmentManager.fragments.filterIsInstance<CommentDialogFragment>().firstOrNull()?.view }
        // The predicate always returns false, so find never stops early. It visits every view
        // under fl_tag and collects each TextView's text in visit order.
        fun labels() = ArrayList<String>().also { out -> find(review.findViewById(R.id.fl_tag)) { v -> if (v is TextView) out.add(v.text.toString()); false } }
        // With no rating chosen yet, the three labels are patient, skilled and on time.
        pumpUntil { labels() == listOf("patient", "skilled", "on time") }
        // Two stars: the labels turn to the bad ones.
        val stars = review.findViewById<RatingBar>(R.id.rb_comment_star)
        // The listener is called directly with fromUser true, so the dialog reacts as it would to
        // a user picking two stars.
        stars.onRatingBarChangeListener.onRatingChanged(stars, 2f, true)
        assertEquals(listOf("late", "rude"), labels())
        // The clicked "late" label is sent with the review as labelIds "4", as the last assertion
        // checks.
        find(review.findViewById(R.id.fl_tag)) { it is TextView && it.text.toString() == "late" }!!.performClick()
        review.findViewById<EditText>(R.id.et_comment).setText("came late")
        tap(review, R.id.tv_submit_comment)
        // tv_comment being shown marks that the submit has finished.
        pumpUntil { review.findViewById<TextView>(R.id.tv_comment).isShown }
        // single fails unless exactly one comment was stored for the skill. Its content, its
        // rating of 2 and its label ids are read from the stored JSON.
        val comment = skill.comments.single()
        assertEquals("came late", comment.get("content").asString)
        assertEquals(2, comment.get("rating").asInt)
        assertEquals("4", comment.get("labelIds").asString)
    }

    @Test
    fun theListsRoleSwitchTicksOneRoleAtATime() {
        actAs(backend.state.addUser("boss", "", ""))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceRegistry.lordanorService!!.openLordanorOrderList(host, 0)
        val list = Robolectric.buildActivity(LordanorOrderListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The two role buttons are checked after each click in either direction, so exactly one is
        // ticked at a time.
        val buyerRole = list.findViewById<android.widget.CompoundButton>(R.id.rb_left)
        val sellerRole = list.findViewById<android.widget.CompoundButton>(R.id.rb_right)
        sellerRole.performClick()
        assertEquals(listOf(false, true), listOf(buyerRole.isChecked, sellerRole.isChecked))
        buyerRole.performClick()
        assertEquals(listOf(true, false), listOf(buyerRole.isChecked, sellerRole.isChecked))
    }

    @Test
    fun aReviewedOrdersPageShowsTheBuyersReview() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        backend.state.coinBalances[buyer.userId] = 100L
        val skill = area.addSkill(seller.userId, area.addGame("shogi"), 10, "")
        actAs(buyer)
        val orderId = order(skill.skillId, seller.userId, 1)
        area.orders[orderId]!!.status = 602
        // The review is posted through the shared ApiRepository, not a screen: content "on the
        // dot", rating 5, label ids "3". await holds the test until the call completes, so the
        // page finds the review on its first load.
        await(app.http.repository.coroutines.ApiRepository.shared.submitOrderReview(orderId, skill.skillId, "on the dot", 5, false, "3"))

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceRegistry.lordanorService!!.openLordanorByUser(host, orderId)
        val page = Robolectric.buildActivity(LordanorOrderDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // cl_comment_info is awaited because the page shows it only once the order and its review
        // have loaded.
        pumpUntil { page.findViewById<View>(R.id.cl_comment_info).isShown }
        assertEquals("on the dot", page.findViewById<TextView>(R.id.tv_comment).text.toString())
        // find returns the first TextView under fl_tag_info. The label id "3" sent above must read
        // "on time".
        assertEquals("on time", (find(page.findViewById(R.id.fl_tag_info)) { it is TextView } as TextView).text.toString())

        // A tip from the page: its balance then reads what is left.
        tap(page, R.id.tv_coins_1)
        // tv_coins_1 picks a preset amount and tv_coins_send sends it. confirm answers the
        // confirmation that follows.
        tap(page, R.id.tv_coins_send)
        confirm()
        // After the 10-coin order the buyer has 90, so any balance under 90 shows the tip went
        // through, whatever the preset amount is.
        pumpUntil { backend.state.coinBalances[buyer.userId]!! < 90L }
        val left = backend.state.coinBalances[buyer.userId]!!
        // The balance line must equal lordanor_balance formatted with what the backend holds after
        // the tip.
        pumpUntil { page.findViewById<TextView>(R.id.tv_balance).text.toString() == page.getString(R.string.lordanor_balance, left) }
    }

    @Test
    fun theSellerReadsTheBuyersCancelReasonAsText() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        backend.state.coinBalances[buyer.userId] = 100L
        val skill = area.addSkill(seller.userId, area.addGame("xiangqi"), 10, "")
        actAs(buyer)
        val orderId = order(skill.skillId, seller.userId, 1)
        // The buyer asks for the refund through the API with reason code 2 and the note "found
        // another". The seller's page below must show that code as "No longer needed".
        await(app.http.repository.coroutines.ApiRepository.shared.requestOrderRefund(orderId, 2, "found another"))

        actAs(seller)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceRegistry.lordanorService!!.openLordanorByUser(host, orderId)
        val page = Robolectric.buildActivity(LordanorOrderDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // ll_order_desc holds the description, so the test waits for it to show before reading
        // tv_desc_message.
        pumpUntil { page.findViewById<View>(R.id.ll_order_desc).isShown }
        // The reason text and the buyer's note are both filled into
        // lordanor_order_buyer_cancel_desc.
        assertEquals(page.getString(R.string.lordanor_order_buyer_cancel_desc, "No longer needed", "found another"),
            page.findViewById<TextView>(R.id.tv_desc_message).text.toString())
    }

    @Test
    fun theBuyerReadsThatTheAppealWasUpheldOrTurnedDown() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        backend.state.coinBalances[buyer.userId] = 100L
        val skill = area.addSkill(seller.userId, area.addGame("sumo"), 10, "")
        actAs(buyer)
        // Each pair is a status put on a fresh order and the title the buyer must see: 507 with
        // the success title, 506 with the failed one.
        for ((status, title) in listOf(507 to R.string.lordanor_order_appeal_success_title_buyer, 506 to R.string.lordanor_order_appeal_failed_title_buyer)) {
            val orderId = order(skill.skillId, seller.userId, 1)
            area.orders[orderId]!!.status = status
            // A new host on each pass keeps nextStartedActivity to this pass's page, not one left
            // over from the previous pass.
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            ServiceRegistry.lordanorService!!.openLordanorByUser(host, orderId)
            val page = Robolectric.buildActivity(LordanorOrderDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            pumpUntil { page.findViewById<View>(R.id.ll_order_desc).isShown }
            assertEquals(page.getString(title), page.findViewById<TextView>(R.id.tv_desc_title).text.toString())
        }
    }

    @Test
    fun aTipRefusesNoCoinsAndTooManyCoinsThenMovesThem() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        // The buyer starts with 50 coins. The one 10-coin order leaves 40, which is the balance
        // each tip below is measured against.
        backend.state.coinBalances[buyer.userId] = 50L
        val skill = area.addSkill(seller.userId, area.addGame("darts"), 10, "")
        actAs(buyer)
        val orderId = order(skill.skillId, seller.userId, 1)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var tipped = false
        // tipped records that the callback ran. The test waits on it only after the 15-coin tip.
        ServiceRegistry.lordanorService!!.showLordanorDialog(host, seller.userId, orderId) { tipped = true }
        // The SendCoinsDialog lives in the host's own fragment manager. takeIf waits until its
        // view is created, so requireView below does not throw.
        val dialog = pumpFor { host.supportFragmentManager.fragments.filterIsInstance<SendCoinsDialog>().firstOrNull()?.takeIf { it.view != null } }
        val coins = dialog.requireView().findViewById<EditText>(R.id.et_coins)
        val submit = dialog.requireView().findViewById<View>(R.id.tv_submit)

        // An empty amount gives the no-input toast, which is checked at once without pumping.
        submit.performClick()
        assertEquals(host.getString(R.string.lordanor_coins_send_no_input), ShadowToast.getTextOfLatestToast())
        // Nor does an amount too long for a number.
        ShadowToast.reset()
        // Eleven digits give the same no-input toast. No confirmation is answered, so nothing is
        // sent.
        coins.setText("99999999999")
        Thread.sleep(250)
        submit.performClick()
        assertEquals(host.getString(R.string.lordanor_coins_send_no_input), ShadowToast.getTextOfLatestToast())

        // 500 is more than the 40 left. After confirm, the refusal shows as a dialog with a
        // message and the balance stays at 40.
        coins.setText("500")
        Thread.sleep(250)
        submit.performClick()
        confirm()
        pumpUntil { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.message) != null }
        assertEquals(40L, backend.state.coinBalances[buyer.userId])

        // The error dialog is closed before the next try, so it does not stay over the sheet.
        ShadowDialog.getLatestDialog().dismiss()
        // 15 out of 40 leaves the buyer 25 and gives the seller, who started with no balance, 15.
        coins.setText("15")
        Thread.sleep(250)
        submit.performClick()
        confirm()
        pumpUntil { tipped }
        assertEquals(25L, backend.state.coinBalances[buyer.userId])
        assertEquals(15L, backend.state.coinBalances[seller.userId])
    }

    @Test
    fun aBuyersRowsReadTheRefundsOutcomeAndTheSellersOfferItsAnswer() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        backend.state.coinBalances[buyer.userId] = 100L
        val skill = area.addSkill(seller.userId, area.addGame("kendo"), 10, "")
        actAs(buyer)
        // Two one-unit orders are set to 501 and 502, and a third two-unit order keeps its placed
        // status. That is 100 − 10 − 10 − 20 = 60 coins left, which is not checked.
        area.orders[order(skill.skillId, seller.userId, 1)]!!.status = 501
        area.orders[order(skill.skillId, seller.userId, 1)]!!.status = 502
        order(skill.skillId, seller.userId, 2)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceRegistry.lordanorService!!.openLordanorOrderList(host, 0)
        val list = Robolectric.buildActivity(LordanorOrderListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        fun shown(text: String) = find(list.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }
        // On the buyer's side one row shows the lordanor_agree_to_refund text.
        // lordanor_handle_refund appears nowhere.
        pumpFor { shown(list.getString(R.string.lordanor_agree_to_refund)) }
        assertEquals(null, shown(list.getString(R.string.lordanor_handle_refund)))
        // A pending order is the seller's to accept: the buyer's row offers no Accept.
        fun accept() = find(list.window.decorView) { it is TextView && it.isShown && it.text.startsWith(list.getString(R.string.lordanor_accept_order).take(6)) }
        assertEquals(null, accept())

        // As the seller, rb_right switches the same list activity to the seller's orders. There
        // the three texts the buyer lacked must all appear.
        actAs(seller)
        list.findViewById<View>(R.id.rb_right).performClick()
        pumpFor { shown(list.getString(R.string.lordanor_handle_refund)) }
        pumpFor { shown(list.getString(R.string.lordanor_refund_success)) }
        pumpFor { accept() }
    }
}
