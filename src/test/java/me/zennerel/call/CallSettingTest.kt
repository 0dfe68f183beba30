package me.zennerel.call

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import app.callstate.AppConfig
import app.callstate.CallBusyGuard
import app.callstate.CallBusiness
import me.zennerel.model.db.converter.UserConverter
import app.db.RoomDBRepository
import me.zennerel.lark.setting.activity.CallSettingActivity
import me.zennerel.lark.setting.activity.SettingActivity
import me.zennerel.model.data.user.PWUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import com.yalantis.ucrop.UCrop
import java.io.File
import me.zennerel.twoapp.R
import stubs.backend.Backend

/** The call price setting, from the settings screen's call row: a price is picked and kept; none can be set during a call; a background that is no image fails to upload. */
@RunWith(RobolectricTestRunner::class)
class CallSettingTest {
    private val backend = Backend.shared().also { AppConfig.baseUrl = it.baseUrl() }

    @Test
    fun aPickedPriceIsKeptAndNoneCanBeSetDuringACall() {
        val kim = signInAs("kim")
        RoomDBRepository.saveUser(UserConverter.getUser(PWUser(userId = kim, name = "kim")))

        var screen = open()
        assertEquals(screen.getString(R.string.app_free), screen.findViewById<TextView>(R.id.tv_call_charge_price).text.toString())
        screen.findViewById<View>(R.id.fl_call_charge).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_set_price).visibility)
        // The server offers free and 2 to 10 coins a minute, so the sixth entry is 6 coins.
        screen.findViewById<NumberPicker>(R.id.np_price_set).value = 5
        screen.findViewById<View>(R.id.tv_ok).performClick()
        screen.onBackPressed()
        waitFor { screen.isFinishing }

        // Opened again, the screen shows the kept price; during a call the price can't be changed.
        screen = open()
        assertTrue(screen.findViewById<TextView>(R.id.tv_call_charge_price).text.startsWith("6"))
        CallBusyGuard.enterCallState(true, CallBusiness.CALL, null)
        try {
            screen.findViewById<View>(R.id.fl_call_charge).performClick()
            assertEquals(screen.getString(R.string.toast_cannot_set_price_incalling), ShadowToast.getTextOfLatestToast())
        } finally {
            CallBusyGuard.enterCallState(false, CallBusiness.IDLE, null)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aBackgroundThatIsNoImageFailsToUpload() {
        val kim = signInAs("kim")
        RoomDBRepository.saveUser(UserConverter.getUser(PWUser(userId = kim, name = "kim")))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val screen = open()
        shadowOf(screen.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        screen.findViewById<View>(R.id.tv_call_bg).performClick()
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
        // The picked photo is damaged: its bytes are no image, and the crop hands the same file back.
        val photo = File(screen.cacheDir, "sea.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("album_result", arrayListOf(photo.path)))
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)))
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.app_upload_failed), ShadowToast.getTextOfLatestToast())
    }

    /** The settings screen's call row opens the call settings, which load the price range from the server. */
    private fun open(): CallSettingActivity {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.fl_call_setting).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(CallSettingActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(CallSettingActivity::class.java, intent).setup().get()
        waitFor { screen.findViewById<NumberPicker>(R.id.np_price_set).maxValue > 0 }
        return screen
    }
}
