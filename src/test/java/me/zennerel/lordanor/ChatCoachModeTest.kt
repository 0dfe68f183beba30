package me.zennerel.lordanor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.lordanor.order.LordanorCoinsDialog
import app.service.ServiceRegistry
import me.zennerel.im.chat.ChatActivity
import me.zennerel.model.data.lordanor.LordanorSkill
import me.zennerel.model.data.user.PWUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The one-to-one chat's coach mode: opened from a skill, with an order in progress, it shows the skill and its coins float tips the coach. */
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

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceRegistry.imService!!.openChatActivity(host, PWUser(userId = seller.userId, name = "coach"), Intent.FLAG_ACTIVITY_CLEAR_TOP,
                challenge = LordanorSkill(skill.skillId, "go", null, 20, ""))
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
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
}
