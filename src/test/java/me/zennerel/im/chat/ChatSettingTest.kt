/*
 * Exercises ChatSettingActivity as started from ChatActivity's settings button, against the stub
 * backend and the in-process IM. annSignedInWithBob creates two users with a chosen relation and
 * signs Ann in, and openSettings builds the settings screen from the intent the chat launched,
 * then waits for its settings request to be answered. leave and handBack feed the settings' result
 * code and intent back into the chat, which applies them. The tests then check the backend's
 * request log, its relationship answer, the contact stored in Room and the chat's own state.
 */
package me.zennerel.im.chat

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.Core
import app.callstate.UserSession
import app.chat.message.TipsMessage
import app.db.RoomDBRepository
import app.launch.ConversationListPresenter
import app.mine.tab.TabConversationFragment
import app.moments.MomentsSettings
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessageStatus
import com.tencent.imsdk.TIMTextElem
import im.chat.item.MessageViewHelper
import me.zennerel.im.R
import me.zennerel.im.backendCall
import me.zennerel.im.befriend
import me.zennerel.im.activity.ChatSettingActivity
import me.zennerel.im.idle
import me.zennerel.im.imLogin
import me.zennerel.im.openMessagesTab
import me.zennerel.im.waitFor
import me.zennerel.lark.LarkInitial
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.db.vo.Contact
import me.zennerel.model.data.user.UserRelationship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.Backend



/** One-to-one chat settings from the chat's settings button: clear history, remark (blank not sent), block, delete friend; the chat applies each result. */
@RunWith(RobolectricTestRunner::class)
class ChatSettingTest {

    private val backend = Backend.shared()

    @Test
    fun clearRemarkBlockAndDeleteFriend() {
        // Befriending happens inside relate, before the app's IM is started for Ann.
        val (ann, bob, annToken) = annSignedInWithBob { a, b, _ -> befriend(a, b) }
        MomentsSettings.loadTextSettings()
        // The wait for Core.dissTypes makes sure the loaded text settings are in place before the
        // chat opens; the delete step later expects its reason rows to come from the app's texts.
        waitFor { Core.dissTypes().isNotEmpty() }

        val contact = PWUser(userId = bob, name = "bob", relationship = UserRelationship.FRIEND.value)
        val chat = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("contact", contact)).setup().get()
        idle()
        chat.findViewById<EditText>(R.id.et_text_input).setText("hi bob")
        chat.findViewById<View>(R.id.tv_send_text).performClick()
        idle()
        // One message before the clear, so the later count of 0 shows that the clear emptied the
        // chat's list.
        assertEquals(1, chat.messageHelper.getMessages().size)

        // Clear history, then a blank remark: nothing is sent and the name shows.
        var settings = openSettings(chat)
        settings.findViewById<View>(R.id.fl_clear_message).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        remark(settings, "   ")
        // With the blank remark the note row falls back to the contact's name.
        assertEquals("bob", settings.findViewById<TextView>(R.id.tv_note).text.toString())
        leave(chat, settings)
        // Checked only after leave, because back is what saves the remark: a blank remark must
        // produce no /note request at all.
        assertTrue(backend.requests().none { it.contains("/note") })
        assertEquals(0, chat.messageHelper.getMessages().size)

        // A remark is trimmed, saved on the server and kept as the contact's note.
        settings = openSettings(chat)
        remark(settings, "  Bobby ")
        leave(chat, settings)
        // Request log entries read as method, path and status, so this proves that the save
        // reached the server and was answered with 200.
        assertTrue(backend.requests().contains("POST /v3/relation/friends/$bob/note 200"))
        assertEquals("Bobby", UserSession.getContactNote(bob))
        // After handBack the chat's toolbar shows the remark instead of the name.
        assertEquals("Bobby", chat.findViewById<TextView>(R.id.toolbar_title).text.toString())

        // Block, after the confirmation: the server holds bob blocked, and so does his stored contact.
        RoomDBRepository.saveContact(Contact(user_id = bob, relationship = UserRelationship.FRIEND.value))
        // The contact was stored as FRIEND just before, so the later stored value shows that the
        // block rewrote it.
        settings = openSettings(chat)
        // A fresh settings screen reads back the remark saved in the previous round.
        assertEquals("Bobby", settings.findViewById<TextView>(R.id.tv_note).text.toString())
        settings.findViewById<View>(R.id.switch_block).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The block confirmation closes the settings by itself, with no back press.
        waitFor { settings.isFinishing }
        assertEquals(102, shadowOf(settings).resultIntent.getIntExtra("action", 0))
        // 8 or 3 is 11; the server's answer and the stored contact must both carry that value.
        assertEquals(8 or 3, relationship(annToken, bob))
        assertEquals(8 or 3, RoomDBRepository.getContactOrEmpty(bob).relationship)
        handBack(chat, settings)
        // checkMessageLimit returns true once the chat has been handed the block result.
        assertTrue(chat.checkMessageLimit())

        // Delete the friend with a reason from the app's texts: both follows end and the chat closes.
        settings = openSettings(chat)
        settings.findViewById<View>(R.id.tv_delete_friend).performClick()
        idle()
        // The reasons dialog is a fragment tagged delFriendDialog, found on the settings screen's
        // fragment manager.
        val list = (settings.supportFragmentManager.findFragmentByTag("delFriendDialog") as DialogFragment)
            .requireView().findViewById<RecyclerView>(R.id.rcl_del_friend)
        // The list has no child rows until it is measured and laid out, so it gets 1080 wide and
        // up to 2000 tall before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 2000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Not in touch any more", "Harassment"), rows.map { it.findViewById<TextView>(R.id.tv_reason).text.toString() })
        // Tapping a reason row, here the second one, "Harassment", goes ahead with the delete; no
        // further button is pressed.
        rows[1].performClick()
        waitFor { settings.isFinishing }
        assertEquals(103, shadowOf(settings).resultIntent.getIntExtra("action", 0))
        // The relationship goes from 11 to 8 after the delete.
        assertEquals(8, relationship(annToken, bob))
        handBack(chat, settings)
        // Handing the delete result back finishes the chat.
        assertTrue(chat.isFinishing)
    }

    @Test
    fun aBlockQuestionLeftByBackKeepsTheSwitchOff() {
        val (_, bob, _) = annSignedInWithBob { a, b, _ -> befriend(a, b) }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra("contact", PWUser(userId = bob, name = "bob", relationship = UserRelationship.FRIEND.value))).setup().get()
        idle()
        // The block switch is clicked on, which opens its confirmation dialog.
        val block = openSettings(chat).findViewById<android.widget.CompoundButton>(R.id.switch_block)
        block.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).cancel()
        idle()
        assertFalse(block.isChecked)
    }

    @Test
    fun aTextRefusedWhileBlockedIsResentAfterTheUnblock() {
        // Here relate blocks Bob through the backend with Ann's token instead of befriending, and
        // the contact below is passed as FRIEND_BLOCK.
        val (ann, bob, annToken) = annSignedInWithBob { _, b, token -> backendCall("POST", "v3/relation/block/$b", token) }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra("contact", PWUser(userId = bob, name = "bob", relationship = UserRelationship.FRIEND_BLOCK.value))).setup().get()
        idle()
        // Sent through the presenter directly; with the block in place it ends as SendFail, and
        // that same message object is kept for the resend.
        chat.presenter.sendTextInput("still there?")
        idle()
        val failed = chat.messageHelper.getMessages().single().value
        assertEquals(TIMMessageStatus.SendFail, failed.timMessage!!.status())

        // The settings' block switch unblocks; the failed text is resent and goes out.
        val settings = openSettings(chat)
        val block = settings.findViewById<android.widget.CompoundButton>(R.id.switch_block)
        // The switch turns checked once the settings screen has read the block state, so the click
        // waits for that and unblocks instead of blocking.
        waitFor { block.isChecked }
        block.performClick()
        // The resend waits until the backend has logged the unblock's DELETE with status 200.
        waitFor { backend.requests().contains("DELETE /v3/relation/block/$bob 200") }
        chat.presenter.resendMessage(failed)
        idle()
        // single() shows that the resend updates the listed message instead of adding a second
        // one.
        assertEquals(TIMMessageStatus.SendSucc, chat.messageHelper.getMessages().single().value.timMessage!!.status())
    }

    @Test
    fun aReopenedChatShowsWhatTheOpenChatShowed() {
        val (ann, bob, _) = annSignedInWithBob { a, b, _ -> befriend(a, b) }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra("contact", PWUser(userId = bob, name = "bob", relationship = UserRelationship.FRIEND.value))
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        idle()
        chat.presenter.sendTextInput("before the clear")
        idle()
        val settings = openSettings(chat)
        settings.findViewById<View>(R.id.fl_clear_message).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // leave hands the clear result back to the chat before the row check.
        leave(chat, settings)
        // The Messages row of the cleared chat shows no text.
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, bob.toString())
        // toConversation builds the Messages row's data from the SDK conversation; after the clear
        // its content is empty.
        assertEquals("", ConversationListPresenter(TabConversationFragment()).toConversation(conversation)!!.content)
        chat.presenter.sendTextInput("after the clear")
        chat.presenter.sendTextInput("oops")
        idle()
        // After the clear the list holds "after the clear" then "oops", so index 1 revokes "oops".
        chat.presenter.revokeMessage(chat.messageHelper.getMessages()[1].value, 1)
        idle()

        // Opened again: the text after the clear with its time line, and the revoked one's tip.
        val items = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get().also { idle() }.messageHelper.getMessages()
        // Only "after the clear" remains as text: the message before the clear is gone, and "oops"
        // became a tip.
        assertEquals(listOf("after the clear"), items.mapNotNull { (it.value.timMessage?.getElement(0) as? TIMTextElem)?.text })
        // hasTime on the first item is its time line; exactly two items means the text plus the
        // revoke tip and nothing from before the clear.
        assertTrue(items[0].value.hasTime && items[1] is TipsMessage && items.size == 2)
        // Bob signs in: his copy of the revoked line shows as the other side's revoke on his Messages row and in his chat.
        TIMManager.getInstance().logout(null)
        // Logging out, then in as Bob, switches the in-process IM to Bob's side, where the
        // conversation is keyed by Ann's id.
        imLogin(bob)
        val bobs = TIMManager.getInstance().getConversation(TIMConversationType.C2C, ann.toString())
        val rows = openMessagesTab().let { r -> (0 until r.childCount).map { r.getChildAt(it) } }
        // The row is picked by the name shown in tv_uname; single fails if Ann's row is missing or
        // appears twice.
        val row = rows.single { it.findViewById<TextView>(R.id.tv_uname)?.text?.toString() == "ann" }
        assertEquals(chat.getString(R.string.im_message_revoke_other), row.findViewById<TextView>(R.id.tv_description).text.toString())
        // Ann's revoked message, as Bob's conversation last holds it, must come out of
        // buildMessageList as one TipsMessage.
        assertTrue(MessageViewHelper.buildMessageList(listOf(bobs.lastMsg!!)) { _, _ -> }.single() is TipsMessage)
    }

    /** The chat's settings button opens the settings for the contact. */
    /** Ann and bob, related as given; ann signed in, with the app's IM started as the launch starts it. */
    private fun annSignedInWithBob(relate: (Int, Int, String) -> Unit): Triple<Int, Int, String> {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x").userId
        val bob = backend.state.addUser("bob", "", "x").userId
        val annToken = backend.state.issueToken(ann)
        // relate runs with Ann's token before LarkInitial and imLogin, so the relationship exists
        // before the app starts its IM.
        relate(ann, bob, annToken)
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        TIMManager.getInstance().logout(null)
        UserSession.currentUserId = ann
        UserSession.accessToken = annToken
        imLogin(ann)
        return Triple(ann, bob, annToken)
    }

    private fun openSettings(chat: ChatActivity): ChatSettingActivity {
        // Counts the answered /settings requests before the click, then waits for one more, so the
        // screen has its settings data when it is returned.
        val answered = backend.requests().count { it.contains("/settings 200") }
        chat.findViewById<View>(R.id.iv_settings).performClick()
        val started = shadowOf(chat).nextStartedActivityForResult
        val settings = Robolectric.buildActivity(ChatSettingActivity::class.java, started.intent).setup().get()
        waitFor { backend.requests().count { it.contains("/settings 200") } > answered }
        idle()
        return settings
    }

    /** The remark row opens the edit screen; its answer comes back as the remark. */
    private fun remark(settings: ChatSettingActivity, text: String) {
        settings.findViewById<View>(R.id.fl_modify_note).performClick()
        val edit = shadowOf(settings).nextStartedActivityForResult
        // The edit screen is never run; its result, with the text under the content extra, is
        // handed straight to the settings.
        shadowOf(settings).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putExtra("content", text))
        idle()
    }

    /** Back saves the remark and closes the settings; the chat gets their result. */
    private fun leave(chat: ChatActivity, settings: ChatSettingActivity) {
        settings.onBackPressed()
        waitFor { settings.isFinishing }
        handBack(chat, settings)
    }

    private fun handBack(chat: ChatActivity, settings: ChatSettingActivity) {
        // receiveResult finds the pending request from the intent it is given; an intent naming
        // ChatSettingActivity matches the one the chat started for the settings.
        shadowOf(chat).receiveResult(Intent().setClassName(chat, ChatSettingActivity::class.java.name),
            shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        idle()
    }

    private fun relationship(token: String, userId: Int): Int =
        com.google.gson.JsonParser.parseString(backendCall("GET", "v3/relation/$userId", token)).asJsonObject.get("relationship").asInt
}
