/*
 * Robolectric tests of paying coins on an order through the coins dialog, and of the path from a
 * skill's page to its full comment list. Each test creates fresh users, sets balances in the stub
 * backend, acts as the buyer and opens the dialog or page through the lordanor service on a plain
 * host activity. Taps go through the shared tap helper, and alert dialogs are answered with
 * confirm. Coin amounts are checked against the backend's balances after every step.
 */
package me.zennerel.lordanor

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.lordanor.order.LordanorCoinsDialog
import app.lordanor.order.SendCoinsDialog
import app.service.ServiceRegistry
import com.google.gson.JsonObject
import me.zennerel.lordanor.skill.activity.LordanorSkillDetailActivity
import me.zennerel.lordanor.skill.comment.LordanorCommentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Paying coins on an order (the chat's coins dialog): nothing picked, too many, then paid; a skill's page opens all its comments. */
@RunWith(RobolectricTestRunner::class)
class CoinsAndCommentsTest {

    @Test
    fun theCoinsDialogRefusesNoChoiceAndTooManyCoinsThenPays() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        // 200 coins to start. The order below holds 20 of them, leaving 180.
        backend.state.coinBalances[buyer.userId] = 200L
        // The skill costs 20 per unit. The order is for 1 unit, so 20 coins are held.
        val skill = area.addSkill(seller.userId, area.addGame("go"), 20, "")
        actAs(buyer)
        var orderId: String? = null
        // The arguments are seller, skill, 0, 0, count 1, 0L and an empty note. The id comes back
        // through the success callback, and any error is rethrown.
        val d = app.http.repository.coroutines.ApiRepository.shared.submitLordanorOrder(seller.userId, skill.skillId, 0, 0, 1, 0L, "")
            .subscribe({ orderId = it.orderId }, { throw it })
        pumpUntil { orderId != null }
        d.dispose()

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var paid = -1
        // The callback receives the amount paid. It starts at -1 so that a payment of 0 would
        // still end the wait.
        ServiceRegistry.lordanorService!!.showLordanorCoinsDialogFragment(host, seller.userId, orderId!!) { paid = it }
        // The dialog's view exists only after the fragment is attached, so it is pumped for.
        val dialog = pumpFor { host.supportFragmentManager.fragments.filterIsInstance<LordanorCoinsDialog>().firstOrNull()?.view }

        // Sending before an amount is picked shows the toast for "no amount".
        tap(dialog, R.id.tv_coins_send)
        assertEquals(host.getString(R.string.lordanor_coins_send_no_num), ShadowToast.getTextOfLatestToast())

        // 520 coins with 180 left: the server refuses, the dialog offers a recharge, nothing moves.
        tap(dialog, R.id.tv_coins_4)
        tap(dialog, R.id.tv_coins_send)
        confirm()
        // Waits until the showing alert carries the insufficient-balance message, which is how the
        // recharge offer appears.
        pumpUntil { ShadowDialog.getLatestDialog()?.isShowing == true && (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text.toString() == host.getString(R.string.dialog_balance_insufficient) }
        // The refused payment leaves the 180 untouched.
        assertEquals(180L, backend.state.coinBalances[buyer.userId])
        // Dismissed so that the next confirm finds the new alert instead of this one.
        ShadowDialog.getLatestDialog().dismiss()

        // This option pays 66: the buyer goes from 180 to 114, and the seller goes from 0 to 66.
        // The order's own 20 coins are not released by this payment.
        tap(dialog, R.id.tv_coins_3)
        tap(dialog, R.id.tv_coins_send)
        confirm()
        pumpUntil { paid >= 0 }
        assertEquals(114L, backend.state.coinBalances[buyer.userId])
        assertEquals(66L, backend.state.coinBalances[seller.userId])
    }

    @Test
    fun otherOpensTheCustomAmountDialogThatPaysWhatWasTyped() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        // 50 coins. The one-unit order at price 10 holds 10 of them.
        backend.state.coinBalances[buyer.userId] = 50L
        actAs(buyer)
        val orderId = order(area.addSkill(seller.userId, area.addGame("go"), 10, "").skillId, seller.userId, 1)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceRegistry.lordanorService!!.showLordanorCoinsDialogFragment(host, seller.userId, orderId)
        // The fifth option does not pay a fixed amount; it opens the custom-amount dialog instead.
        tap(pumpFor { host.supportFragmentManager.fragments.filterIsInstance<LordanorCoinsDialog>().firstOrNull()?.view }, R.id.tv_coins_5)
        val custom = pumpFor { host.supportFragmentManager.fragments.filterIsInstance<SendCoinsDialog>().firstOrNull()?.view }
        custom.findViewById<EditText>(R.id.et_coins).setText("7")
        tap(custom, R.id.tv_submit)
        confirm()
        // The seller ends at exactly 7, the typed amount, because the order's held coins stay
        // held.
        pumpUntil { backend.state.coinBalances[seller.userId] == 7L }
        // Paying also closes the coins dialog.
        pumpUntil { host.supportFragmentManager.fragments.none { it is LordanorCoinsDialog } }
    }

    @Test
    fun theSkillPageOpensAllItsComments() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        val skill = area.addSkill(seller.userId, area.addGame("chess"), 30, "")
        // Three comments rated 5, 4 and 3, given through 5 - i.
        listOf("patient", "knows the openings", "late once").forEachIndexed { i, text ->
            skill.comments.add(JsonObject().apply {
                addProperty("userId", buyer.userId); addProperty("name", "boss"); addProperty("gender", 1); addProperty("avatar", "")
                addProperty("rating", 5 - i); addProperty("createTime", "1700000000"); addProperty("content", text)
                addProperty("anonymous", 0); addProperty("labelIds", "")
            })
        }
        actAs(buyer)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This starts the skill's detail page. The test then builds that activity from the intent
        // that was started.
        ServiceRegistry.lordanorService!!.openLordanorOrderByStatus(host, seller.userId, skill.skillId)
        val page = Robolectric.buildActivity(LordanorSkillDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The "all" link starts the comment list activity.
        tap(page.window.decorView, R.id.tv_content_all)
        val started = pumpFor { shadowOf(page).nextStartedActivity }
        val all = Robolectric.buildActivity(LordanorCommentActivity::class.java, started).setup().get()
        // The rows are taller than the screen: scroll down until each shows.
        val list = pumpFor { find(all.window.decorView) { it is androidx.recyclerview.widget.RecyclerView } } as androidx.recyclerview.widget.RecyclerView
        for (text in listOf("patient", "knows the openings", "late once"))
            // Each attempt searches the list for the text. When the text is missing, the list
            // scrolls 200 pixels and the lambda gives null, so pumpFor tries again.
            pumpFor { find(list) { it is TextView && it.text.toString() == text } ?: null.also { list.scrollBy(0, 200) } }
    }
}
