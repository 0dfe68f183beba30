package me.zennerel.im.anonymous

import android.content.ComponentName
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.anonymous.dispatch.AnonymousImMatchViewModel
import app.callstate.AppConfig
import app.callstate.Core
import app.im.link.CoreServiceConnector
import com.google.gson.JsonObject
import im.anonymous.viewmodel.AnonymousChatViewModel
import app.http.repository.coroutines.ApiRepository
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import me.zennerel.core.service.CoreService
import me.zennerel.im.anonymous.chat.AnonymousChatActivity
import me.zennerel.im.anonymous.chat.AnonymousImSettingActivity
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.anonymousim.AnonymousImUser
import me.zennerel.model.data.im.IMMessageStatus
import me.zennerel.model.data.im.IMTextElem
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.ChatArea
import java.net.Socket

/** Two matched users chat anonymously: the app's user through the chat's view model and the core service's link, the other on a raw link. */
@RunWith(RobolectricTestRunner::class)
class AnonymousChatTest {

    private val backend = Backend.shared()
    private var core: CoreService? = null

    @After
    fun closeLink() {
        core?.disconnect()
    }

    private class Match(val ann: Int, val annName: String, val bob: Int, val bobName: String, val sessionId: String, val bobLink: Socket) {
        fun event() = AnonymousImMatchedEvent(sessionId = sessionId,
            leftUser = AnonymousImUser(ann, annName), rightUser = AnonymousImUser(bob, bobName))
    }

    /** Bob is open to be matched, Ann looks and Bob accepts (as the match screens do); Ann's core service is linked. */
    private fun matchAnnWithBob(): Match {
        AppConfig.baseUrl = backend.baseUrl()
        val ann = backend.state.addUser("ann", "", "x")
        val bob = backend.state.addUser("bob", "", "x")
        val bobLink = linkOf(bob.userId)

        // Bob is open to be matched, Ann looks and Bob accepts (as the match screens do).
        signIn(bob.userId)
        val open = AnonymousImMatchViewModel()
        open.startMatch(false, 1)
        waitFor { open.matchDone.value == true }
        // Users left open by other tests of this run may be offered first: Ann looks again until Bob is.
        var offer: JsonObject? = null
        for (attempt in 1..5) {
            signIn(ann.userId)
            val looking = AnonymousImMatchViewModel()
            looking.startMatch(true, 1)
            waitFor { looking.matchDone.value == true }
            offer = tryRead(bobLink, 1000)
            if (offer != null) break
        }
        offer!!
        assertEquals(8706, offer.get("msgType").asInt)
        signIn(bob.userId)
        val bobVm = AnonymousImMatchViewModel()
        bobVm.acceptMatch(AnonymousImMatchedEvent(sessionId = offer.get("sessionId").asString))
        waitFor { bobVm.acceptDone.value == true }

        signIn(ann.userId)
        Core.tcpServers.clear()
        Core.tcpServers.add("127.0.0.1:" + backend.tcpPort())
        val app = RuntimeEnvironment.getApplication()
        core = Robolectric.setupService(CoreService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CoreService::class.java), core!!.onBind(null))
        // The app's link to the core service is process-wide: it takes this test's service, not an earlier test's.
        CoreServiceConnector.bindCoreService(app)
        return Match(ann.userId, ann.name, bob.userId, bob.name, offer.get("sessionId").asString, bobLink)
    }

    @Test
    fun twoMatchedUsersExchangeATextAndABlankOneIsRefused() {
        val m = matchAnnWithBob()
        val bobLink = m.bobLink
        // Ann's chat, opened from the match event.
        val vm = AnonymousChatViewModel()
        vm.onNewIntent(Intent().putExtra("from", 3).putExtra("anonymousMatched", m.event()))
        assertEquals(m.bob, vm.remoteUser?.userId)
        vm.connectIm()
        waitFor { core!!.loggedIn && CoreServiceConnector.isConnected() }
        vm.init()
        waitFor { vm.chatStatus.value != null }
        assertTrue(vm.chatStatus.value!!.isLimit)

        // A blank text is refused before it goes out.
        vm.sendText("  ")
        assertEquals(me.zennerel.im.R.string.im_message_empty_content, vm.toast.value)

        // Ann's text reaches Bob and is confirmed to her.
        vm.sendText("hello bob")
        val got = read(bobLink)
        assertEquals(8710, got.get("msgType").asInt)
        assertEquals(m.ann, got.getAsJsonObject("sender").get("userId").asInt)
        assertTrue(got.get("msgBody").asString.contains("hello bob"))
        waitFor { vm.updatedMessage.value?.status == IMMessageStatus.SendSucc.value }
        assertEquals(got.get("serverMsgId").asString, vm.updatedMessage.value!!.serverMsgId)

        // Bob's answer arrives in Ann's chat as the other side's text.
        val reply = got.deepCopy().apply {
            addProperty("msgType", 8708)
            addProperty("clientMsgId", "bob-1")
            addProperty("msgBody", """{"msgType":1,"content":"hi ann"}""")
            add("sender", got.getAsJsonObject("receiver"))
            add("receiver", got.getAsJsonObject("sender"))
        }
        send(bobLink, reply)
        assertEquals(8709, read(bobLink).get("msgType").asInt)
        waitFor { vm.singleMessage.value?.data?.value?.msg?.clientMsgId == "bob-1" }
        val item = vm.singleMessage.value!!.data
        assertEquals("OtherTextMessage", item.javaClass.simpleName)
        assertEquals("hi ann", (item.value.elem as IMTextElem).content)
        bobLink.close()
    }

    @Test
    fun aLimitedChatSendsTheTextsItsSessionAllowsAndOtherTypesBesides() {
        val m = matchAnnWithBob()
        // While limited, the server allows each user one text or sticker.
        ChatArea.current.limitMessages = 1
        try {
            fun chat() = AnonymousChatViewModel().apply {
                onNewIntent(Intent().putExtra("from", 3).putExtra("anonymousMatched", m.event()))
                connectIm()
                waitFor { core!!.loggedIn && CoreServiceConnector.isConnected() }
                init()
                waitFor { session?.limitSendMsgCount == 1 }
            }
            val vm = chat()
            vm.sendText("hello bob")
            assertTrue(read(m.bobLink).get("msgBody").asString.contains("hello bob"))
            // The delivered text uses up the allowance, and says so; the next text stays here.
            waitFor { vm.toast.value == me.zennerel.im.R.string.im_anonymous_chat_message_enter_limit }
            vm.toast.value = null
            vm.sendText("are you there?")
            assertEquals(me.zennerel.im.R.string.im_anonymous_chat_message_enter_limit, vm.toast.value)
            assertEquals(null, tryRead(m.bobLink, 500))
            // Showing one's face is no text: it goes out.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
            vm.toggleAppearance()
            assertEquals(68, JsonParser.parseString(read(m.bobLink).get("msgBody").asString).asJsonObject.get("msgType").asInt)
            // Opened again, the chat reads the texts sent from the server and still refuses one.
            val again = chat()
            again.sendText("hello again")
            assertEquals(me.zennerel.im.R.string.im_anonymous_chat_message_enter_limit, again.toast.value)
        } finally {
            ChatArea.current.limitMessages = 0
        }
        m.bobLink.close()
    }

    @Test
    fun theMatchedDialogsChatScreenSendsWhatIsTyped() {
        val m = matchAnnWithBob()
        // The matched dialog's "start" opens the chat through the app's ImService.
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        app.service.ServiceRegistry.imService!!.openAnonymousChatActivity(host, m.event(), 3, -1)
        val next = shadowOf(host).nextStartedActivity
        val chat = Robolectric.buildActivity(AnonymousChatActivity::class.java, next).setup().get()
        waitFor { core!!.loggedIn && CoreServiceConnector.isConnected() }
        chat.findViewById<EditText>(me.zennerel.im.R.id.et_text_input).setText("hi from the screen")
        chat.findViewById<TextView>(me.zennerel.im.R.id.tv_send_text).performClick()
        val got = read(m.bobLink)
        assertEquals(8710, got.get("msgType").asInt)
        assertTrue(got.get("msgBody").asString.contains("hi from the screen"))
        assertEquals("", chat.findViewById<EditText>(me.zennerel.im.R.id.et_text_input).text.toString())
        assertEquals(1, chat.findViewById<androidx.recyclerview.widget.RecyclerView>(me.zennerel.im.R.id.recycler_messages).adapter!!.itemCount)
        // A second text is a second row.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        chat.findViewById<EditText>(me.zennerel.im.R.id.et_text_input).setText("where are you from?")
        chat.findViewById<TextView>(me.zennerel.im.R.id.tv_send_text).performClick()
        assertTrue(read(m.bobLink).get("msgBody").asString.contains("where are you from?"))
        assertEquals(2, chat.findViewById<androidx.recyclerview.widget.RecyclerView>(me.zennerel.im.R.id.recycler_messages).adapter!!.itemCount)
        m.bobLink.close()
    }

    @Test
    fun aSecondTextSentInTheSameMomentStillReachesBob() {
        val m = matchAnnWithBob()
        val vm = AnonymousChatViewModel()
        vm.onNewIntent(Intent().putExtra("from", 3).putExtra("anonymousMatched", m.event()))
        vm.connectIm()
        waitFor { core!!.loggedIn && CoreServiceConnector.isConnected() }
        vm.init()
        waitFor { vm.chatStatus.value != null }
        // The server's time, as a response's Date tells it; the clock then moves only with the device's uptime.
        app.clock.ServerClock.getInstance().syncTo(System.currentTimeMillis())
        vm.sendText("one")
        assertTrue(read(m.bobLink).get("msgBody").asString.contains("one"))
        waitFor { vm.updatedMessage.value?.status == IMMessageStatus.SendSucc.value }
        vm.sendText("two")
        assertTrue(read(m.bobLink).get("msgBody").asString.contains("two"))
        m.bobLink.close()
    }

    @Test
    fun theSettingsClearTheHistoryAndBlockThePeer() {
        val m = matchAnnWithBob()
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        app.service.ServiceRegistry.imService!!.openAnonymousChatActivity(host, m.event(), 3, -1)
        val chatScreen = Robolectric.buildActivity(AnonymousChatActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val chat = chatScreen.get()
        waitFor { core!!.loggedIn && CoreServiceConnector.isConnected() }
        chat.findViewById<EditText>(me.zennerel.im.R.id.et_text_input).setText("before clearing")
        chat.findViewById<TextView>(me.zennerel.im.R.id.tv_send_text).performClick()
        val rows = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(me.zennerel.im.R.id.recycler_messages).adapter!!
        assertEquals(1, rows.itemCount)
        chat.findViewById<android.view.View>(me.zennerel.im.R.id.iv_settings).performClick()
        val toSettings = shadowOf(chat).nextStartedActivity
        assertEquals(AnonymousImSettingActivity::class.java.name, toSettings.component!!.className)
        val settings = Robolectric.buildActivity(AnonymousImSettingActivity::class.java, toSettings).setup().get()

        // Clearing the history says so; blocking asks first, then goes to the server and closes the settings.
        settings.findViewById<android.view.View>(me.zennerel.im.R.id.cl_clear_message).performClick()
        assertEquals(settings.getString(me.zennerel.im.R.string.im_clear_message_success), ShadowToast.getTextOfLatestToast())
        val block = settings.findViewById<androidx.appcompat.widget.SwitchCompat>(me.zennerel.im.R.id.switch_block)
        // The question left by back keeps the switch off.
        block.isChecked = true
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).cancel()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(block.isChecked)
        block.isChecked = true
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { settings.isFinishing }
        assertTrue(backend.requests().contains("POST /v3/anony/chat/block/user 200"))
        val result = shadowOf(settings).resultIntent
        assertTrue(result.getBooleanExtra("block", false))
        assertTrue(result.getBooleanExtra("clear", false))

        // Back in the chat, the block closes it; the server now reports the chat blocked.
        shadowOf(chat).receiveResult(toSettings, android.app.Activity.RESULT_OK, result)
        chatScreen.pause().resume()
        assertTrue(chat.isFinishing)
        assertEquals(0, rows.itemCount)
        val vm = AnonymousChatViewModel()
        vm.onNewIntent(Intent().putExtra("from", 3).putExtra("anonymousMatched", m.event()))
        vm.init()
        waitFor { vm.chatStatus.value != null }
        assertTrue(vm.chatStatus.value!!.isBlocked)
        m.bobLink.close()
    }

    @Test
    fun aKeptChatSendsPicturesAndVoiceUploadedAndShowsThePeersFace() {
        val m = matchAnnWithBob()
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO)
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // A fresh chat is limited: the picture button only says so.
        val limited = openChat(host, m.event()).get()
        limited.findViewById<android.view.View>(me.zennerel.im.R.id.iv_mode_image).performClick()
        assertEquals(limited.getString(me.zennerel.im.R.string.im_anonymous_chat_message_enter_limit), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(limited).nextStartedActivity)
        // Once both keep the chat, a picked picture is uploaded and its URL goes to Bob.
        for (id in listOf(m.bob, m.ann)) { signIn(id); runBlocking { ApiRepository.shared.cancelAlwaysChatSuspend(m.sessionId, 1) } }
        val screen = openChat(host, m.event())
        val chat = screen.get()
        // Message ids come from the server clock, which moves only with the device's uptime: each new message a second later.
        fun later() = org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
        fun pick(path: String) {
            later()
            chat.findViewById<android.view.View>(me.zennerel.im.R.id.iv_mode_image).performClick()
            waitFor { shadowOf(chat).peekNextStartedActivity() != null }
            shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivity, android.app.Activity.RESULT_OK,
                Intent().putStringArrayListExtra("album_result", arrayListOf(path)))
            screen.pause().resume()
        }
        val picture = java.io.File(application.cacheDir, "beach.png")
        picture.outputStream().use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        pick(picture.path)
        val image = JsonParser.parseString(read(m.bobLink).get("msgBody").asString).asJsonObject
        assertEquals(2, image.get("msgType").asInt)
        val url = image.getAsJsonObject("origin").get("url").asString
        assertTrue(url, url.startsWith(backend.baseUrl() + "files/"))
        assertEquals(picture.length(), java.io.File(com.qiniu.android.storage.UploadManager.storeDir(), url.substringAfterLast('/')).length())
        // A picture whose file is gone fails and offers a resend; nothing reaches Bob.
        pick(java.io.File(application.cacheDir, "gone.png").path)
        val rows = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(me.zennerel.im.R.id.recycler_messages)
        var resend: android.view.View? = null
        waitFor { resend = rows.getChildAt(rows.childCount - 1)?.findViewById(me.zennerel.im.R.id.iv_resend); resend?.visibility == android.view.View.VISIBLE }
        assertEquals(null, tryRead(m.bobLink, 500))
        // Once the file is back, the resend uploads it and it goes out.
        picture.copyTo(java.io.File(application.cacheDir, "gone.png"))
        resend!!.performClick()
        assertEquals(2, JsonParser.parseString(read(m.bobLink).get("msgBody").asString).asJsonObject.get("msgType").asInt)
        // A held record button sends the recording, uploaded; a short press sends nothing.
        val record = chat.findViewById<android.view.View>(me.zennerel.im.R.id.v_audio_record)
        fun press(ms: Long) {
            later()
            record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            Thread.sleep(ms)
            record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, ms, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        }
        press(200)
        assertEquals(null, tryRead(m.bobLink, 600))
        press(1600)
        val voice = JsonParser.parseString(read(m.bobLink).get("msgBody").asString).asJsonObject
        assertEquals(4, voice.get("msgType").asInt)
        assertTrue(voice.get("url").asString.startsWith(backend.baseUrl() + "files/"))
        // Bob shows his face: it arrives as the other side's appearance.
        val face = JsonObject().apply {
            addProperty("msgType", 8708); addProperty("sessionId", m.sessionId); addProperty("clientMsgId", "bob-face")
            addProperty("msgBody", """{"msgType":68,"url":"${backend.baseUrl()}files/bob.png"}""")
            add("sender", JsonObject().apply { addProperty("userId", m.bob) }); add("receiver", JsonObject().apply { addProperty("userId", m.ann) })
        }
        val shown = rows.adapter!!.itemCount
        send(m.bobLink, face)
        assertEquals(8709, read(m.bobLink).get("msgType").asInt)
        val vm = androidx.lifecycle.ViewModelProvider(chat)[AnonymousChatViewModel::class.java]
        waitFor { vm.singleMessage.value?.data?.value?.msg?.clientMsgId == "bob-face" }
        assertEquals("OtherAppearanceMessage", vm.singleMessage.value!!.data.javaClass.simpleName)
        assertTrue(rows.adapter!!.itemCount > shown)
        // A tap on his picture lands on the background behind it, which opens his page.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        rows.layout(0, 0, 1080, 1920)
        val row = rows.findViewHolderForAdapterPosition(rows.adapter!!.itemCount - 1)!!.itemView
        val bobsFace = row.findViewById<android.view.View>(me.zennerel.im.R.id.iv_avatar_real)
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            (bobsFace.parent as android.view.View).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, bobsFace.left + bobsFace.width / 2f, bobsFace.top + bobsFace.height / 2f, 0))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(m.bob, shadowOf(chat).nextStartedActivity.getIntExtra("tuid", 0))
        m.bobLink.close()
    }
    @Test
    fun annAnswersBobsFaceWithHersRenamesHimAndStopsKeeping() {
        val m = matchAnnWithBob()
        // Ann's conversation, stored as her core service stores it on the match signal (8705).
        core!!.handleAnonymousMatched(org.json.JSONObject(com.google.gson.Gson().toJson(m.event())), true)
        app.rx.RxBus.provider().removeStickyEvent(AnonymousImMatchedEvent::class.java)
        app.callstate.UserSession.currentAvatar = backend.baseUrl() + "files/ann.png"
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // Bob shows his face; its row offers Ann to show hers, and its link sends her avatar (68) to Bob.
        val first = openChat(host, m.event()).get()
        send(m.bobLink, JsonObject().apply {
            addProperty("msgType", 8708); addProperty("sessionId", m.sessionId); addProperty("clientMsgId", "bob-face")
            addProperty("msgBody", """{"msgType":68,"url":"${backend.baseUrl()}files/bob.png"}""")
            add("sender", JsonObject().apply { addProperty("userId", m.bob) }); add("receiver", JsonObject().apply { addProperty("userId", m.ann) })
        })
        assertEquals(8709, read(m.bobLink).get("msgType").asInt)
        val rows = first.findViewById<androidx.recyclerview.widget.RecyclerView>(me.zennerel.im.R.id.recycler_messages)
        var hint: TextView? = null
        waitFor { hint = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(me.zennerel.im.R.id.tv_send_hint) }
            .firstOrNull { it.visibility == android.view.View.VISIBLE }; hint != null }
        assertEquals("The other person showed their face. Show your face in return", hint!!.text.toString())
        (hint!!.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java).single().onClick(hint!!) }
        val face = JsonParser.parseString(read(m.bobLink).get("msgBody").asString).asJsonObject
        assertEquals(68, face.get("msgType").asInt)
        assertEquals(backend.baseUrl() + "files/ann.png", face.get("url").asString)

        // Both keep the chat; its settings rename Bob and stop keeping.
        for (id in listOf(m.bob, m.ann)) { signIn(id); runBlocking { ApiRepository.shared.cancelAlwaysChatSuspend(m.sessionId, 1) } }
        val chatScreen = openChat(host, m.event())
        val chat = chatScreen.get()
        chat.findViewById<android.view.View>(me.zennerel.im.R.id.iv_settings).performClick()
        // Started intents are queued app-wide: the first one for the settings.
        val toSettings = generateSequence { shadowOf(chat).nextStartedActivity }.first { it.component?.className == AnonymousImSettingActivity::class.java.name }
        val settings = Robolectric.buildActivity(AnonymousImSettingActivity::class.java, toSettings).setup().get()
        val note = settings.findViewById<TextView>(me.zennerel.im.R.id.tv_note)
        fun rename(name: String) {
            // The row ignores a click that follows another within 200 ms (of the wall clock).
            Thread.sleep(250)
            settings.findViewById<android.view.View>(me.zennerel.im.R.id.cl_modify_note).performClick()
            val toEditor = generateSequence { shadowOf(settings).nextStartedActivity }.first { it.component?.className?.endsWith("ChatSettingModifyActivity") == true }
            val editor = Robolectric.buildActivity(me.zennerel.im.activity.ChatSettingModifyActivity::class.java, toEditor).setup().get()
            editor.findViewById<EditText>(me.zennerel.im.R.id.et_content).setText(name)
            editor.onBackPressed()
            shadowOf(settings).receiveResult(toEditor, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        }
        // A blank name falls back to Bob's own; a new one shows.
        rename("  ")
        assertEquals(m.bobName, note.text.toString())
        rename("Cleo")
        assertEquals("Cleo", note.text.toString())
        val stop = settings.findViewById<android.view.View>(me.zennerel.im.R.id.tv_chat_cancel)
        assertEquals(android.view.View.VISIBLE, stop.visibility)
        stop.performClick()
        waitFor { stop.visibility == android.view.View.GONE }
        settings.onBackPressed()
        val result = shadowOf(settings).resultIntent
        assertTrue(result.getBooleanExtra("remark", false))

        // Back in the chat: the new name is its title; the stopped keep (always_chat) has the chat limited again.
        val vm = androidx.lifecycle.ViewModelProvider(chat)[AnonymousChatViewModel::class.java]
        assertFalse(vm.chatStatus.value!!.isLimit)
        shadowOf(chat).receiveResult(toSettings, android.app.Activity.RESULT_OK, result)
        chatScreen.pause().resume()
        assertEquals("Cleo", chat.findViewById<TextView>(me.zennerel.im.R.id.toolbar_title).text.toString())
        waitFor { vm.chatStatus.value?.isLimit == true }
        m.bobLink.close()
    }

    /** The chat screen as the im service opens it from the host, once its view model has the chat's status. */
    private fun openChat(host: android.app.Activity, event: AnonymousImMatchedEvent): org.robolectric.android.controller.ActivityController<AnonymousChatActivity> {
        app.service.ServiceRegistry.imService!!.openAnonymousChatActivity(host, event, 3, -1)
        val screen = Robolectric.buildActivity(AnonymousChatActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val vm = androidx.lifecycle.ViewModelProvider(screen.get())[AnonymousChatViewModel::class.java]
        waitFor { core!!.loggedIn && CoreServiceConnector.isConnected() && vm.chatStatus.value != null }
        return screen
    }
}
