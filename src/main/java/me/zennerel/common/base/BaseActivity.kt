/*
 * A base activity for the app's screens. It routes the base context through LocaleHelper and, when
 * an override configuration is applied, rebuilds it from the base configuration. Each
 * setContentView call wires up the toolbar, and a single loading dialog is tracked in a field so
 * that it is shown at most once. Touch events pass through Bugtags, and any exception they throw
 * is caught. On resume the activity reapplies the rotation setting and may launch a stored pending
 * call. Rx subscriptions registered through addDisposable are disposed in onDestroy.
 */
package me.zennerel.common.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.cache.base.Marker
import app.cache.screen.ActivityUtils
import app.service.ServiceLocator
import app.cache.ui.LoadingDialogFragment
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import app.ui.util.toastLong
import app.ui.util.toastShort
import app.ui.util.toastShortRes
import app.settings.AppSettings
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.callstate.UserSession
import app.download.AutofillHelper
import app.download.LocaleHelper
import com.bugtags.library.Bugtags
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.core.R
import me.zennerel.model.event.call.CallNotify

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity(), Marker {
    /**
     * Non-null while a loading dialog is tracked. showAnimLoading returns early when it is set,
     * and only dismissLoading clears it.
     */
    private var loadingDialog: LoadingDialogFragment? = null
    open var mFrom: String? = null
    private var disposable: Disposable? = null
    /**
     * Holds every subscription passed to addDisposable and is disposed in onDestroy. After that,
     * RxJava's CompositeDisposable disposes anything added to it at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Builds the tag format FragmentPagerAdapter gives its pages. For example, viewId 100 and
     * index 2 give "android:switcher:100:2".
     */
    open fun makeSwitcherTag(viewId: Int, index: Int): String {
        return "android:switcher:" + viewId + ":" + index
    }

    /**
     * A null override is passed to super unchanged. Otherwise every field is overwritten from the
     * base context's configuration except uiMode.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            // Take the base configuration but keep the requested ui mode
            val uiMode: Int = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context?) {
        // The context returned by LocaleHelper.applyLocale becomes the base, so resources resolve
        // through it from the start.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase))
    }

    open fun click(v: View?) {}
    /**
     * Does nothing if a dialog is already tracked, so repeated calls do not stack dialogs.
     * commitAllowingStateLoss lets it run after state is saved without throwing. The dialog is
     * tagged with localClassName.
     */
    fun showAnimLoading(cancelable: Boolean, layoutId: Int = 0) {
        if (loadingDialog != null) {
            return
        }
        loadingDialog = LoadingDialogFragment.newInstance(layoutId)
        loadingDialog?.apply {
            supportFragmentManager.beginTransaction().let {
                it.add(this, localClassName)
                it.commitAllowingStateLoss()
            }
            // Set after the commit. The commit runs asynchronously, so the flag is in place before
            // the dialog is created.
            this.isCancelable = cancelable
        }
    }

    fun dismissLoading() {
        // Does nothing when no dialog is tracked. Clearing the field lets the next showAnimLoading
        // create a fresh dialog.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    fun showToastResource(id: Int) {
        toastShortRes(this, id)
    }

    open fun isHomeAsUpEnabled() = true

    /**
     * If Bugtags or the view hierarchy throws, the error is logged and reported, and the event is
     * returned as not consumed.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        try {
            Bugtags.onDispatchTouchEvent(this, event)
            return super.dispatchTouchEvent(event)
        } catch (e: Exception) {
            val throwable = Throwable("BaseActivity.dispatchTouchEvent->", e)
            LogUtil.logError("BaseActivity", throwable)
            Bugtags.sendException(throwable)
        }
        return false
    }

    fun openPendingCall() {
        // The pending notification is cleared before the call starts, so it is used once. If
        // getCallService returns null, it is dropped.
        CallBusyGuard.pendingCallNotify?.let { notify ->
            CallBusyGuard.pendingCallNotify = null
            val bundle = Bundle().apply {
                // Setting the class loader lets the CallNotify parcelable be unmarshalled on the
                // receiving side.
                classLoader = CallNotify::class.java.classLoader
                putParcelable(CallNotify.KEY_CALL_EVENT, notify)
            }

            ServiceLocator.getCallService()?.startCallWithBundle(
                    this@BaseActivity,
                    bundle,
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION
            )
        }
    }

    /**
     * Subclasses return true to keep onResume from opening a pending call.
     */
    open fun isCallCheckSkipped() = false

    open fun useToolbar() = true

    open fun exitPage() {
        finish()
    }

    /**
     * Runs after each setContentView. The home-as-up arrow and the navigation icon are set only
     * when isHomeAsUpEnabled is true.
     */
    fun setupToolbar() {
        if (useToolbar()) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            val actionBar = supportActionBar
            if (isHomeAsUpEnabled()) {
                actionBar?.setDisplayHomeAsUpEnabled(true)
                toolbar?.setNavigationIcon(R.drawable.toolbar_navigation_default)
            }
        }
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home calls exitPage but does not return early. The item still reaches super, and every
        // item is tracked.
        if (isHomeAsUpEnabled() && item.itemId == android.R.id.home) {
            exitPage()
        }
        val result = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)

        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Disables autofill on the whole decor view right after creation.
        AutofillHelper.disableAutofill(this.window.decorView)
    }

    override fun onPause() {
        super.onPause()
        Bugtags.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so a changed orientation-lock setting applies when the user
        // returns to the screen.
        ActivityUtils.setRotationEnabled(
                this,
                !AppSettings.isOrientationLocked
        )
        Bugtags.onResume(this)
        // A pending call opens only when the user id is non-zero, the app is in the foreground,
        // this screen does not skip the check, and the guard is not busy.
        if (UserSession.getCurrentUserId() != 0 && Core.isForeground() && !isCallCheckSkipped() && !CallBusyGuard.busy) {
            openPendingCall()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends all subscriptions registered through addDisposable.
        disposables.dispose()
        disposable?.dispose()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setupToolbar()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        setupToolbar()
    }

    override fun setTitle(titleId: Int) {
        // Clears the framework title so only the toolbar_title view shows text. If the layout
        // lacks that view, no title is shown.
        super.setTitle("")
        val title = findViewById<TextView>(R.id.toolbar_title)
        title?.setText(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle("")
        val titleView = findViewById<TextView>(R.id.toolbar_title)
        titleView?.text = title
    }

    /**
     * A null dialog is ignored. commit throws if it is called after the activity's state is saved.
     */
    fun showDialogWithTag(dialogFragment: DialogFragment?, tag: String) {
        dialogFragment?.let {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(it, tag)
            ft.commit()
        }
    }

    open fun showDialog(dialogFragment: DialogFragment?) {
        dialogFragment?.let {
            val ft = supportFragmentManager.beginTransaction()
            // Uses localClassName as the tag, the same tag showAnimLoading uses for the loading
            // dialog.
            ft.add(it, localClassName)
            ft.commit()
        }
    }

    fun toast(message: String?, isLong: Boolean = false) {
        // A null or empty message shows nothing. isLong picks the toast duration.
        if (!TextUtils.isEmpty(message)) {
            if (isLong) {
                toastLong {
                    message.stringOrDefault()
                }
            } else {
                toastShort {
                    message.stringOrDefault()
                }
            }
        }
    }

    /**
     * Checks the activity passed in, not this one.
     */
    fun isActivityAlive(activity: AppCompatActivity) = !activity.isDestroyed

    open fun addDisposable(d: Disposable) {
        disposables.add(d)
    }
}
