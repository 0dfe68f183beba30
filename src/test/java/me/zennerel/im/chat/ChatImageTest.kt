/*
 * Checks image sending in ChatActivity in one long test, in stages that must run in order. First
 * Ann is befriended with Bob, signed in to the stub backend and the IM, and a 40x30 PNG is written
 * to the cache dir. Then a stranger's chat refuses the burn-after-read button with a toast and
 * starts no activity. In Bob's chat, album results fed back through shadowOf(chat).receiveResult
 * become OwnImageMessage and OwnReadDestroyImageMessage entries in the helper's list. Last, an
 * incoming message carrying an image plus a msgType 38 custom element opens ImagePagerActivity,
 * and the pager's result changes that message.
 */
package me.zennerel.im.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import app.callstate.AppConfig
import app.callstate.UserSession
import app.chat.message.OtherReadDestroyImageMessage
import app.chat.message.OwnImageMessage
import app.chat.message.OwnReadDestroyImageMessage
import app.im.TimManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import me.zennerel.common.activity.AlbumCompatActivity
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.im.R
import me.zennerel.im.befriend
import me.zennerel.im.idle
import me.zennerel.im.imLogin
import me.zennerel.im.waitFor
import me.zennerel.lark.LarkInitial
import me.zennerel.model.data.user.PWUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import java.io.File

/** Images from the album, burn-after-read images (sent, and a received one destroyed once seen); a stranger can't send one. */
@RunWith(RobolectricTestRunner::class)
class ChatImageTest {

    /**
     * The stub backend supplies the base URL, the users and the access token that the session
     * uses.
     */
    private val backend = Backend.shared()

    @Test
    fun imageAndBurnAfterReadImage() {
        AppConfig.baseUrl = backend.baseUrl()
        val annId = backend.state.addUser("ann", "13800000031", "x").userId
        val bobId = backend.state.addUser("bob", "13800000032", "x").userId
        befriend(annId, bobId)
        val app = RuntimeEnvironment.getApplication()
        // The storage permission is granted before any chat opens, ahead of the image buttons
        // being pressed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AppInitializer.getInstance(app).initializeComponent(LarkInitial::class.java)
        // Any earlier IM session is logged out before imLogin, so what follows is sent and
        // received as Ann.
        TIMManager.getInstance().logout(null)
        UserSession.currentUserId = annId
        // The session holds Ann's id and a token issued by the backend, so the chat's HTTP calls
        // are made as her.
        UserSession.accessToken = backend.state.issueToken(annId)
        imLogin(annId)
        val photo = File(app.cacheDir, "photo.png")
        // A real PNG on disk gives the album results a path that exists; the image element's path
        // is later compared with it.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        // A stranger's chat refuses the burn-after-read image before any album opens.
        val strangerId = backend.state.addUser("cy", "13800000033", "x").userId
        // Relationship 0 and no befriend call make this contact a stranger to Ann.
        val stranger = PWUser(userId = strangerId, name = "cy", relationship = 0)
        val refused = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(app, ChatActivity::class.java).putExtra("contact", stranger)).setup().get()
        idle()
        refused.findViewById<View>(R.id.iv_mode_image_private).performClick()
        idle()
        assertEquals(refused.getString(R.string.im_chat_message_enter_limit), ShadowToast.getTextOfLatestToast())
        // No activity started for a result means the album was never launched.
        assertEquals(null, shadowOf(refused).nextStartedActivityForResult)
        refused.finish()

        // Opened as Messages opens it (id and name): the friendship comes with the peer's profile.
        val bob = PWUser(userId = bobId, name = "bob")
        val chat = Robolectric.buildActivity(ChatActivity::class.java,
            Intent(app, ChatActivity::class.java).putExtra("contact", bob)).setup().get()
        // This contact carries no relationship, so the test waits on isFriendOrBlocked(); pressing
        // the burn-after-read button earlier could meet the stranger refusal.
        waitFor { chat.presenter.isFriendOrBlocked() }
        // items is read once; the assertions below watch this same list grow as messages are
        // added.
        val items = chat.messageHelper.getMessages()

        // The album opens; a cancelled pick sends nothing, a picked photo goes out as an image.
        chat.findViewById<View>(R.id.iv_mode_image).performClick()
        idle()
        // The album request is captured once, and its intent is reused for both the cancelled
        // result and the OK result.
        val album = shadowOf(chat).nextStartedActivityForResult
        assertEquals(AlbumCompatActivity::class.java.name, album.intent.component?.className)
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(0, items.size)
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("album_result", arrayListOf(photo.absolutePath)))
        idle()
        assertTrue(items.last() is OwnImageMessage)
        // The photo travels as the message's first element, a TIMImageElem holding the picked
        // path.
        assertEquals(photo.absolutePath, (items.last().value.timMessage!!.getElement(0) as TIMImageElem).path)

        // The burn-after-read button sends the photo with its msgType 38 mark.
        chat.findViewById<View>(R.id.iv_mode_image_private).performClick()
        idle()
        val burn = shadowOf(chat).nextStartedActivityForResult
        shadowOf(chat).receiveResult(burn.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("album_result", arrayListOf(photo.absolutePath)))
        idle()
        assertTrue(items.last() is OwnReadDestroyImageMessage)
        // Two items now: the plain image at 0 and the burn-after-read image at 1.
        assertEquals(2, items.size)

        // Bob's burn-after-read image: tapping it opens the pager; once seen it shows as destroyed.
        val fromBob = TIMMessage().apply {
            addElement(TIMImageElem().apply { path = photo.absolutePath })
            addElement(TIMCustomElem().apply { data = "{\"msgType\":38}".toByteArray() })
        }
        // Bob's id serves as both the C2C peer and the sender, so the message arrives as incoming
        // in Ann's chat with him, at index 2.
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, bobId.toString(), bobId.toString(), fromBob)
        idle()
        assertTrue(items.last() is OtherReadDestroyImageMessage)
        val list = chat.findViewById<RecyclerView>(R.id.recycler_messages)
        // A 1080x1920 layout binds the rows, and 540 is the midline that the right-side check
        // below uses.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // One's own burn-after-read image stands at the right, beside one's avatar.
        val own = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(own.findViewById<View>(R.id.rl_image).left > 540)
        assertTrue(own.findViewById<View>(R.id.rl_image).right <= own.findViewById<View>(R.id.iv_avatar).left)
        // items.size - 1 is 2, Bob's message in the last row; its image is tapped.
        list.findViewHolderForAdapterPosition(items.size - 1)!!.itemView.findViewById<View>(R.id.rl_image).performClick()
        idle()
        val pager = shadowOf(chat).nextStartedActivityForResult
        assertEquals(ImagePagerActivity::class.java.name, pager.intent.component?.className)
        // The pager is started for a result with request code 9009.
        assertEquals(9009, pager.requestCode)
        // The OK result echoes back the readDestroyMessageID the pager was started with.
        shadowOf(chat).receiveResult(pager.intent, Activity.RESULT_OK,
            Intent().putExtra("readDestroyMessageID", pager.intent.getStringExtra("readDestroyMessageID")))
        idle()
        // Once that result is handled, Bob's TIMMessage object itself carries customInt 2.
        assertEquals(2, fromBob.customInt)
    }
}
