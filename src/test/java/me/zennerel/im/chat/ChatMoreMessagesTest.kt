/*
 * Three Robolectric tests on ChatActivity in a one-to-one chat between Ann and Bob. Each one
 * starts from signInAnnBesideBob, which adds both users, initializes LarkInitial and logs the IM
 * out and back in as Ann, and then from openChat with Bob as a friend. The first test follows one
 * message list through a GIF sticker, a recording, two texts, a resend, revokes of an own text and
 * a peer text, and the deletion of the sticker. It checks both the in-memory items and the
 * conversation read back from TIMManager. The second test makes the shadow media player fail
 * mid-clip and checks the voice message's playStatus; the third injects a received sound element
 * and reads its duration label.
 */
package me.zennerel.im.chat

import android.content.Intent
import android.os.Looper
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import app.chat.message.OtherTextMessage
import app.chat.message.OwnAudioMessage
import app.chat.message.OwnGifEmojiMessage
import app.chat.message.OwnTextMessage
import app.chat.message.TipsMessage
import app.im.TimManager
import app.im.sticker.StickerManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFaceElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import me.zennerel.im.R
import me.zennerel.im.idle
import me.zennerel.im.imLogin
import me.zennerel.im.waitFor
import me.zennerel.lark.LarkInitial
import me.zennerel.model.data.media.AudioPlayState
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import java.io.File

/** One-to-one chat beyond text: a GIF sticker and a voice message go out, resend, revoke and delete. */
@RunWith(RobolectricTestRunner::class)
class ChatMoreMessagesTest {

    private val backend = Backend.shared()

    @Test
    fun stickerVoiceResendRevokeAndDelete() {
        val bobId = signInAnnBesideBob("13800000021", "13800000022")
        // The stickers are loaded before getGifs(), whose first() would throw on an empty list.
        StickerManager.loadAll(RuntimeEnvironment.getApplication())
        val chat = openChat(bobId)
        val items = chat.messageHelper.getMessages()

        // A GIF sticker from the sticker panel goes out as a face element.
        val gif = StickerManager.getGifs().first()
        // The panel UI is bypassed: the selection callback is called directly with the GIF.
        chat.onStickerSelected(gif)
        idle()
        assertTrue(items.last() is OwnGifEmojiMessage)
        // The face element's index must equal the chosen GIF's index.
        assertEquals(gif.index, (items.last().value.timMessage!!.getElement(0) as TIMFaceElem).index)

        // A voice message: the record view's start and finish, sent with its file.
        assertTrue(chat.canRecord())
        chat.onRecordStart()
        chat.onRecordFinish()
        idle()
        assertTrue(items.last() is OwnAudioMessage)
        val path = (items.last().value.timMessage!!.getElement(0) as TIMSoundElem).path
        assertTrue(File(path).exists())

        // A text is resent: it leaves its place and goes out again at the end.
        chat.presenter.sendTextInput("resend me")
        // The list is now sticker 0, audio 1, "resend me" 2, "last" 3.
        chat.presenter.sendTextInput("last")
        idle()
        val first = items.first { it is OwnTextMessage }
        // The first OwnTextMessage is "resend me"; resending moves it from index 2 to the end, so
        // the size stays 4: sticker, audio, "last", "resend me".
        chat.presenter.resendMessage(first.value)
        idle()
        assertEquals(4, items.size)
        assertEquals("resend me", (items.last().value.timMessage!!.getElement(0) as TIMTextElem).text)

        // Revoking the own text leaves "You revoked a message" in its place; the peer's text can't be revoked and says so.
        chat.presenter.revokeMessage(items.last().value, items.size - 1)
        idle()
        assertEquals(4, items.size)
        assertTrue(items.last() is TipsMessage)
        val fromBob = TIMMessage().apply { addElement(TIMTextElem().apply { text = "hi ann" }) }
        // Bob's text is injected as incoming and lands at index 4, making five items.
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, bobId.toString(), bobId.toString(), fromBob)
        idle()
        assertTrue(items.last() is OtherTextMessage)
        // Revoking the peer's message fails, and the failure toast is checked below.
        chat.presenter.revokeMessage(items.last().value, items.size - 1)
        idle()
        assertEquals(chat.getString(R.string.im_message_revoke_failed), ShadowToast.getTextOfLatestToast())

        // Deleting the sticker takes it out of the list and of the stored conversation.
        chat.messageHelper.removeMessage(items[0].value, 0)
        idle()
        assertEquals(4, items.size)
        var stored: List<TIMMessage> = emptyList()
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, bobId.toString())
            .getMessage(20, null, object : TIMValueCallBack<List<TIMMessage>> {
                override fun onSuccess(data: List<TIMMessage>) { stored = data }
                override fun onError(code: Int, desc: String?) {}
            })
        idle()
        assertTrue(stored.none { it.getElement(0) is TIMFaceElem })
        // The four stored messages are the audio, "last", the revoked text and Bob's text.
        assertEquals(4, stored.size) // the revoked text stays, shown as its tip when the chat opens again
    }

    @Test
    fun aVoiceMessageWhosePlaybackFailsNoLongerShowsAsPlaying() {
        // External storage is marked mounted before this test records.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        val bobId = signInAnnBesideBob("13800000025", "13800000026")
        val chat = openChat(bobId)
        assertTrue(chat.canRecord())
        chat.onRecordStart()
        chat.onRecordFinish()
        idle()
        val voice = chat.messageHelper.getMessages().last().value
        // The player fails half a second into the clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0).apply { scheduleErrorAtOffset(500, 1, 0) } }
        val list = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_messages)
        // The last row is the just-recorded voice message; clicking its ll_content starts
        // playback.
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.findViewById<android.view.View>(R.id.ll_content).performClick()
        idle()
        assertEquals(AudioPlayState.PLAYING, voice.playStatus)
        // Advancing the main looper by one second passes the scheduled error, after which the
        // status must be back to IDLE.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(AudioPlayState.IDLE, voice.playStatus)
    }

    @Test
    fun aVoiceMessageFromThePeerShowsItsRow() {
        val bobId = signInAnnBesideBob("13800000027", "13800000028")
        val chat = openChat(bobId)
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, bobId.toString(), bobId.toString(),
            TIMMessage().apply { addElement(TIMSoundElem().apply { duration = 7 }) })
        idle()
        val list = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_messages)
        val row = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
        assertEquals("7\"", row.findViewById<android.widget.TextView>(R.id.tv_duration).text.toString())
    }

    /** Ann, signed in to the app and the IM, beside her friend Bob; answers Bob's id. */
    private fun signInAnnBesideBob(annPhone: String, bobPhone: String): Int {
        // The base URL is set before LarkInitial is initialized and before the session and IM
        // login, which depend on the backend.
        AppConfig.baseUrl = backend.baseUrl()
        val annId = backend.state.addUser("ann", annPhone, "x").userId
        val bobId = backend.state.addUser("bob", bobPhone, "x").userId
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(LarkInitial::class.java)
        TIMManager.getInstance().logout(null)
        UserSession.currentUserId = annId
        UserSession.accessToken = backend.state.issueToken(annId)
        imLogin(annId)
        return bobId
    }

    private fun openChat(bobId: Int): ChatActivity {
        // The FRIEND relationship travels in the extra, so the chat knows the friendship at once,
        // without waiting for the profile.
        val bob = PWUser(userId = bobId, name = "bob", relationship = UserRelationship.FRIEND.value)
        val chat = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("contact", bob)).setup().get()
        idle()
        return chat
    }
}
