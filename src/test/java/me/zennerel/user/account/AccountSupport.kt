package me.zennerel.user.account

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.im.link.ServiceBinder
import me.zennerel.core.service.CoreService
import me.zennerel.user.R
import me.zennerel.user.account.activity.LoginActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** What the account screen tests share: the core service's binder, typing, waiting on the main looper, a password login. */

/**
 * Entering the main screen binds CoreService: Robolectric hands out a binder on a service object
 * that is not started (its TCP link is not what these tests look at).
 */
internal fun bindCoreService() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CoreService::class.java),
        ServiceBinder(Robolectric.buildService(CoreService::class.java).get(), android.os.Handler(Looper.getMainLooper())))
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

internal fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(10)
    }
    idle()
    assertTrue("timed out; requests: " + AccountBackend.backend.requests() + "; toast: " + ShadowToast.getTextOfLatestToast(), done())
}

/** Types into the field with this id, or into the text field inside it (such as the password field with its eye). */
internal fun typeIn(activity: Activity, id: Int, text: String) {
    fun field(v: View): EditText? = v as? EditText
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
    field(activity.findViewById(id))!!.setText(text)
    idle()
}

/** Picks item [item] of the gender dialog of the profile screen. */
internal fun pickGender(activity: Activity, item: Int) {
    activity.findViewById<View>(R.id.rl_select_user_gender).performClick()
    idle()
    val d = org.robolectric.shadows.ShadowDialog.getLatestDialog()
    val list = (d as? android.app.AlertDialog)?.listView ?: (d as androidx.appcompat.app.AlertDialog).listView
    list.performItemClick(null, item, item.toLong())
    idle()
}

/** Lays the screen out at a phone's size, so that lists bind their rows. */
internal fun layout(activity: Activity) {
    idle()
    val root = activity.window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    idle()
}

/** Logs in through the password screen, as the app's login button does (adding: opened by the switch list's "add account"). */
internal fun passwordLogin(mobile: String, password: String, adding: Boolean = false) {
    val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("isSwitchAccount", if (adding) 1 else 0)).setup().get()
    typeIn(login, R.id.et_content, mobile)
    typeIn(login, R.id.et_password, password)
    login.findViewById<TextView>(R.id.btn_login).performClick()
    waitFor { login.isFinishing }
}

/** The next activity that [activity] started (for a result or not), once it has started one. */
internal fun waitForStart(activity: Activity): Intent {
    var next: Intent? = null
    waitFor {
        next = shadowOf(activity).peekNextStartedActivityForResult()?.intent ?: shadowOf(activity).peekNextStartedActivity()
        next != null
    }
    shadowOf(activity).nextStartedActivityForResult ?: shadowOf(activity).nextStartedActivity
    return next!!
}
