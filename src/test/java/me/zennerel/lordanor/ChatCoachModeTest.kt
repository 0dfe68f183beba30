package me.zennerel.lordanor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManagerGlobal
import android.view.ViewGroup
import android.widget.TextView
import app.callstate.UserSession
import app.chat.message.LordanorOrderMessage
import app.chat.message.OwnTextMessage
import app.http.repository.coroutines.ApiRepository
import app.im.TimManager
import app.lordanor.order.CommentDialogFragment
import app.lordanor.order.LordanorCoinsDialog
import app.service.ServiceRegistry
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import io.reactivex.rxjava3.core.Observable
import me.zennerel.im.chat.ChatActivity
import me.zennerel.lordanor.order.LordanorOrderDetailActivity
import me.zennerel.model.data.lordanor.LordanorSkill
import me.zennerel.model.data.user.PWUser
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.State

/** The one-to-one chat's coach mode: opened from a skill, with an order in progress, it shows the skill and its coins float tips the coach; the order's steps come into it as rows and cards. */
@RunWith(RobolectricTestRunner::class)
class ChatCoachModeTest {

    @Test
    fun aChatWithACoachShowsTheSkillAndItsCoinsFloatTipsTheOrder() {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        backend.state.coinBalances[buyer.userId] = 100L
        val skill = area.addSkill(seller.userId, area.addGame("go"), 20, "")
        actAs(buyer)
        order(skill.skillId, seller.userId, 1)

        val chat = openChat(seller.userId, skill.skillId)
        assertEquals("go", chat.findViewById<TextView>(R.id.tv_lordanor_title).text.toString())
        // The banner follows the order placed: the buyer waits for the coach's reply, with no "Place order".
        pumpUntil { chat.findViewById<TextView>(R.id.tv_lordanor_hint).text.toString() == chat.getString(R.string.im_lordanor_boss_wait_title) }
        assertEquals(View.GONE, chat.findViewById<View>(R.id.tv_lordanor_sub).visibility)

        // The float shows once the order in progress is known; 66 coins go from the buyer to the coach.
        tap(chat, R.id.cl_coins)
        val dialog = pumpFor { chat.supportFragmentManager.fragments.filterIsInstance<LordanorCoinsDialog>().firstOrNull()?.view }
        tap(dialog, R.id.tv_coins_3)
        tap(dialog, R.id.tv_coins_send)
        confirm()
        pumpUntil { backend.state.coinBalances[seller.userId] == 66L }
        assertEquals(14L, backend.state.coinBalances[buyer.userId])
    }

    @Test
    fun anOrdersStepsComeIntoTheBuyersOpenChatAndItsCompletionCardOpensTheReview() {
        val (_, seller, skillId) = buyerAndCoach { buyer, _ -> buyer }
        val orderId = order(skillId, seller.userId, 1)
        val chat = openChat(seller.userId, skillId)

        // The order placed is the buyer's own order row; the coach's accept comes in as its hints.
        withTokenOf(seller) { ApiRepository.shared.acceptOrder(orderId) }
        pumpUntil { shows(chat, R.string.im_lordanor_boss_chat_take_order) && shows(chat, R.string.im_lordanor_boss_chat_request_start) }
        assertTrue(chat.messageHelper.getMessages()[0] is OwnTextMessage)
        assertTrue(shows(chat, R.string.im_lordanor_chat_receive))
        // A hint row's time stands above its text, as in the other rows.
        val hint = find(chat.window.decorView) { it is TextView && it.isShown && it.text.toString() == chat.getString(R.string.im_lordanor_boss_chat_take_order) }!!
        assertEquals(R.id.tv_hint, (hint.parent as ViewGroup).getChildAt(0).id)

        // Started, finished by the coach and confirmed: the buyer's completion card, whose Evaluate opens the review.
        area.orders[orderId]!!.status = 401
        withTokenOf(seller) { ApiRepository.shared.cancelOrder(orderId) }
        await(ApiRepository.finishOrder(orderId))
        pumpUntil { chat.messageHelper.getMessages().any { it is LordanorOrderMessage && it.value.lordanorMessage!!.msgType == 53 } }
        pumpUntil { shows(chat, R.string.im_lordanor_chat_comment) }
        find(chat.window.decorView) { it.id == R.id.tv_evaluate && (it as TextView).text == chat.getString(R.string.im_lordanor_chat_comment) && it.isShown }!!.performClick()
        pumpFor { chat.supportFragmentManager.fragments.filterIsInstance<CommentDialogFragment>().firstOrNull() }
    }

    @Test
    fun theCoachsNewOrderNoticeAcceptsWithItsAcceptButtonAndRefusesWithDecline() {
        val (buyer, seller, skillId) = buyerAndCoach { _, seller -> seller }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        withTokenOf(buyer) { ApiRepository.shared.submitLordanorOrder(seller.userId, skillId, 0, 0, 1, 0L, "").map { JSONObject() } }

        // The notice for the order placed: its Accept, which shows the countdown, takes the order and opens the buyer's chat.
        val accept = pumpFor { notice(R.id.tv_accept) }
        accept.performClick()
        pumpUntil { backend.requests().any { it.startsWith("PUT /v1/lordanor/order/reply 200") } }
        assertTrue(backend.requests().none { it.startsWith("PUT /v1/lordanor/order/cancel") })
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        assertEquals(buyer.userId, opened.getParcelableExtra<PWUser>("contact")!!.userId)
        // A message that comes as the chat opens (in its first page and as new) shows once.
        val hello = TIMMessage().apply { addElement(TIMTextElem().apply { text = "hello" }) }
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, "${buyer.userId}", "${buyer.userId}", hello)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, opened).setup().get()
        pumpUntil { chat.messageHelper.getMessages().any { it.value.timMessage === hello } }
        assertEquals(1, chat.messageHelper.getMessages().count { it.value.timMessage === hello })

        // A second order's notice: Decline refuses it, closes the notice and opens nothing.
        withTokenOf(buyer) { ApiRepository.shared.submitLordanorOrder(seller.userId, skillId, 0, 0, 1, 0L, "").map { JSONObject() } }
        pumpFor { notice(R.id.tv_reject) }.performClick()
        pumpUntil { backend.requests().any { it.startsWith("PUT /v1/lordanor/order/cancel 200") } }
        assertEquals(null, notice(R.id.tv_reject))
        assertEquals(null, shadowOf(host).nextStartedActivity)
    }

    @Test
    fun theCoachsAppealCardRepliesToTheAppealOnTheOrdersPage() {
        val (buyer, seller, skillId) = buyerAndCoach { _, seller -> seller }
        var orderId = ""
        withTokenOf(buyer) { ApiRepository.shared.submitLordanorOrder(seller.userId, skillId, 0, 0, 1, 0L, "").map { orderId = it.orderId!!; JSONObject() } }
        val chat = openChat(buyer.userId, skillId)

        // The buyer appeals the refused refund: the coach's card says what he does there, and its tap opens the order's page.
        area.orders[orderId]!!.status = 504
        withTokenOf(buyer) { ApiRepository.shared.submitSkillReview(orderId, "go", seller.userId) }
        val handle = pumpFor { find(chat.window.decorView) { it.id == R.id.tv_sub && it.isShown } as TextView? }
        assertEquals(chat.getString(R.string.lordanor_order_handle_appeal), handle.text.toString())
        handle.performClick()
        val page = pumpFor { shadowOf(chat).nextStartedActivity }
        assertEquals(LordanorOrderDetailActivity::class.java.name, page.component!!.className)
        assertEquals(orderId, page.getStringExtra("orderId"))
    }

    /** A buyer with coins and a coach with a skill, one of them (`user`) signed in to the app and its IM; answers them and the skill. */
    private fun buyerAndCoach(user: (State.User, State.User) -> State.User): Triple<State.User, State.User, String> {
        val buyer = backend.state.addUser("boss", "", "")
        val seller = backend.state.addUser("coach", "", "")
        backend.state.coinBalances[buyer.userId] = 100L
        val skill = area.addSkill(seller.userId, area.addGame("go"), 20, "")
        TimManager.init2()
        val signedIn = user(buyer, seller)
        TIMManager.getInstance().login("${signedIn.userId}", "", object : TIMCallBack { override fun onSuccess() {}; override fun onError(c: Int, d: String?) {} })
        actAs(signedIn)
        return Triple(buyer, seller, skill.skillId)
    }

    /** A step with the other user's token (the coach's, or the buyer's): the signed-in user stays, whose chat draws the rows. */
    private fun withTokenOf(other: State.User, step: () -> Observable<JSONObject>) {
        val signedInToken = UserSession.accessToken
        UserSession.accessToken = "Bearer " + backend.state.issueToken(other.userId)
        await(step())
        UserSession.accessToken = signedInToken
    }

    private fun openChat(userId: Int, skillId: String): ChatActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceRegistry.imService!!.openChatActivity(host, PWUser(userId = userId, name = "coach"), Intent.FLAG_ACTIVITY_CLEAR_TOP,
                challenge = LordanorSkill(skillId, "go", null, 20, ""))
        return Robolectric.buildActivity(ChatActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** A view of the new-order notice, over the screen. */
    private fun notice(id: Int) = WindowManagerGlobal.getInstance().windowViews.firstNotNullOfOrNull { it.findViewById<TextView>(id) }

    /** A text of the chat's screen shows, as a row draws it. */
    private fun shows(chat: ChatActivity, text: Int) = find(chat.window.decorView) { it is TextView && it.isShown && it.text.toString() == chat.getString(text) } != null
}
