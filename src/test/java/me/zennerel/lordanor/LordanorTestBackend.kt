package me.zennerel.lordanor

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.callstate.AppConfig
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.HttpException
import stubs.backend.AccountArea
import stubs.backend.Backend
import stubs.backend.LordanorArea
import stubs.backend.State
import stubs.backend.SysArea

/** One backend for this folder's tests: the app's API client keeps the first base URL it is given. */
object LordanorTestBackend {
    private val lordanor = LordanorArea()
    val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), lordanor).also { AppConfig.baseUrl = it.baseUrl() } }

    /** The backend's coach-room area; the backend starts on first use. */
    val area: LordanorArea get() = lordanor.also { backend }
}

// What this folder's tests share: acting as a user, waiting on the main looper, tapping, ordering.
internal val area: LordanorArea get() = LordanorTestBackend.area
internal val backend: Backend get() = LordanorTestBackend.backend

internal fun actAs(user: State.User) {
    UserSession.setCurrentUserId(user.userId)
    UserSession.accessToken = "Bearer " + backend.state.issueToken(user.userId)
}

internal fun pumpUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

internal fun <T> pumpFor(get: () -> T?): T {
    var v: T? = null
    pumpUntil { get().also { v = it } != null }
    return v!!
}

internal fun find(v: View, match: (View) -> Boolean): View? {
    if (match(v)) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
    return null
}

/** Taps a view once it shows (a tap right after another is dropped as a double tap). */
internal fun tap(root: View, id: Int) {
    pumpUntil { root.findViewById<View>(id)?.isShown == true }
    Thread.sleep(250)
    root.findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

internal fun tap(page: Activity, id: Int) = tap(page.window.decorView, id)

/** Answers yes to the alert dialog in front. */
internal fun confirm() {
    pumpUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
}

/** Subscribes and runs the main looper, which the repository's answers are observed on, until the first item or error. */
internal fun <T : Any> await(o: Observable<T>): T {
    var value: T? = null
    var error: Throwable? = null
    val d = o.subscribe({ value = it }, { error = it })
    pumpUntil { value != null || error != null }
    d.dispose()
    error?.let { throw it }
    return value!!
}

/** The error code that the backend answered the call with. */
internal fun code(call: () -> Unit): Int {
    try {
        call()
    } catch (e: HttpException) {
        return org.json.JSONObject(e.response()!!.errorBody()!!.string()).getInt("code")
    }
    throw AssertionError("the call succeeded")
}

/** The current user orders count of the seller's skill; answers the order's id. */
internal fun order(skillId: String, sellerId: Int, count: Int): String =
    await(ApiRepository.shared.submitLordanorOrder(sellerId, skillId, 0, 0, count, 0L, "")).orderId!!
