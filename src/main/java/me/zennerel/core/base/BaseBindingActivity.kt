/*
 * Base activity that inflates a data-binding layout and wires up the toolbar, the placeholder
 * controller and a single loading dialog. It also turns the LoadStatus streams that subclasses
 * register into toasts, a shared loading indicator and error states. onCreate runs in a fixed
 * order: bind the layout, set the binding's lifecycle owner, build the placeholder controller, set
 * up the window and toolbar, and only then call the subclass's initView. On each resume it may
 * launch a call that is waiting in CallBusyGuard. Registered disposables and tracked LiveData are
 * released in onDestroy.
 */
package me.zennerel.core.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.cache.base.Marker
import app.cache.ui.LoadingDialogFragment
import app.service.ServiceRegistry
import app.lib.common.ui.StatusBarHelper
import app.ui.util.LogUtil
import app.ui.util.toastShort
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.lib.core.ThemeConfig
import app.callstate.UserSession
import core.error.ErrorException
import app.download.AutofillHelper
import app.download.LocaleHelper
import app.base.LoadStatus
import app.placeholder.ErrorStateType
import app.placeholder.PlaceholderController
import app.placeholder.PlaceholderHelper
import app.placeholder.SecondaryStateType
import com.bugtags.library.Bugtags
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.core.R
import me.zennerel.model.event.call.CallNotify

abstract class BaseBindingActivity<B : ViewDataBinding> : AppCompatActivity(), Marker {

    lateinit var binding: B
    var loading: PlaceholderController? = null
    /**
     * Holds only the LiveData registered with trackLoading, so that every tracking observer can
     * judge the combined loading state across all of them.
     */
    private val liveDataList: MutableList<LiveData<LoadStatus>> by lazy {
        mutableListOf<LiveData<LoadStatus>>()
    }
    private val disposables by lazy { CompositeDisposable() }
    private var loadingDialog: LoadingDialogFragment? = null

    abstract val layoutId: Int
    abstract fun initView()

    /**
     * Rebuilds the override from the base context's configuration, which already has the locale
     * from attachBaseContext, and keeps only the requested uiMode, so nothing else in the override
     * replaces the base values.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logInfo("currentActivity is -> ${this::class.java.name}")
        // binding is lateinit, so any member that touches it before this line throws.
        binding = DataBindingUtil.setContentView(this, layoutId)
        binding.lifecycleOwner = this
        initLoadingController()
        initWindow()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        liveDataList.clear()
        disposables.dispose()
        binding.unbind()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation calls goBack, but the item still goes to super and to tracking, and
        // super's result is what is returned.
        if (isShowBack() && item.itemId == android.R.id.home) {
            goBack()
        }
        val result = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return result
    }

    protected fun initWindow() {
        window.also {
            AutofillHelper.disableAutofill(it.decorView)
        }
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        StatusBarHelper.setLightStatusBar(this, !ThemeConfig.isNightMode())
        Bugtags.onResume(this)
        // 处理待处理的通话
        if (UserSession.getCurrentUserId() != 0 && Core.AppContextHolder.isForeground() && !isSkipCallNotify()) {
            // Runs only for a nonzero user id, while the app is in the foreground, when the
            // subclass has not opted out and when CallBusyGuard is not busy.
            if (!CallBusyGuard.busy) openPendingCall()
        }
    }

    private fun openPendingCall() {
        CallBusyGuard.pendingCallNotify?.let {
            // The pending notify is cleared before the launch, so a later onResume cannot open the
            // same call a second time.
            CallBusyGuard.pendingCallNotify = null
            val args = Bundle().apply {
                // Setting the class loader lets the CallNotify parcelable be resolved when the
                // receiver reads the bundle.
                classLoader = CallNotify::class.java.classLoader
                putParcelable(CallNotify.KEY_CALL_EVENT, it)
            }
            ServiceRegistry.ServiceLocator.getCallService()
                ?.startCallWithBundle(
                    this,
                    args,
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION
                )
        }
    }

    protected fun setupToolbar() {
        if (isToolbarEnabled()) {
            findViewById<Toolbar?>(R.id.toolbar)?.let { toolbar ->
                setSupportActionBar(toolbar)
                if (isShowBack()) {
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    // The custom navigation icon is applied only when isShowBack is true;
                    // otherwise the toolbar keeps its default.
                    toolbar.setNavigationIcon(R.drawable.toolbar_navigation_default)
                }
            }
        }
    }

    protected open fun initLoadingController() {
        loading = PlaceholderHelper.wrapActivity(this)
                .withRetryFun { onRetry() }
    }

    protected open fun goBack() {
        finish()
    }

    override fun setTitle(title: CharSequence?) {
        // Blanks the framework title and shows the text in the layout's toolbar_title view; if
        // that view is absent, no title is shown.
        super.setTitle("")
        findViewById<TextView?>(R.id.toolbar_title)?.text = title
    }

    override fun setTitle(titleId: Int) {
        super.setTitle("")
        findViewById<TextView?>(R.id.toolbar_title)?.setText(titleId)
    }

    protected open fun setFrom(from: String?) {
    }

    protected fun showLoadSuccess(type: Int = SecondaryStateType.DEFAULT.type) {
        loading?.showState(type)
    }

    protected fun showLoadError(type: Int = ErrorStateType.DEFAULT.type) {
        loading?.showError(type)
    }

    fun showAnimLoading(cancelable: Boolean = false, layoutId: Int = 0) {
        // Allows only one dialog at a time: a second call while one is held does nothing, even if
        // it asks for a different layoutId or cancelable flag.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialogFragment.newInstance(layoutId).also {
                supportFragmentManager.beginTransaction().apply {
                    add(it, this@BaseBindingActivity.localClassName)
                    commit()
                }
                it.isCancelable = cancelable
            }
        }
    }

    fun dismissLoading() {
        loadingDialog?.dismissAllowingStateLoss()
        // Resetting the field lets the next showAnimLoading create a fresh dialog.
        loadingDialog = null
    }

    protected fun setTitleView(title: CharSequence?, textView: TextView) {
        // This also empties toolbar_title, so the given textView becomes the only place the title
        // appears.
        setTitle("")
        textView.text = title
    }

    protected open fun isToolbarEnabled() = true

    protected open fun isShowBack() = true

    protected open fun onRetry() {
    }

    fun showDialogWithTag(dialogFragment: DialogFragment?, tag: String) {
        dialogFragment?.let {
            supportFragmentManager.beginTransaction().apply {
                add(it, tag)
                commit()
            }
        }
    }

    open fun showDialog(dialogFragment: DialogFragment?) {
        dialogFragment?.let {
            supportFragmentManager.beginTransaction().apply {
                add(it, this@BaseBindingActivity.localClassName)
                commit()
            }
        }
    }

    /**
     * Checks the activity passed in, not this one.
     */
    protected fun isActivityAlive(activity: AppCompatActivity) = !activity.isDestroyed

    protected open fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    protected open fun isSkipCallNotify(): Boolean = false

    inner class LiveDataStatusObserver(
            private val showToast: Boolean,
            private val defaultToast: String,
            private val trackLoading: Boolean,
            private val showLoadErrorState: Boolean
    ) : Observer<LoadStatus> {

        override fun onChanged(status: LoadStatus?) {
            status?.throwable?.let {
                // Toasts are skipped for errorCode 40101; a blank message falls back to
                // defaultToast.
                if (status.errorCode != 40101 && showToast) {
                    if (status.errorMessage.isNullOrBlank()) {
                        toastShort { defaultToast }
                    } else {
                        status.errorMessage?.let { message -> toastShort { message } }
                    }
                }
            }
            if (trackLoading) {
                // Worked example: with tracked A=false and B=true, the any branch shows the
                // dialog, and with both false the dialog is dismissed and the success state shown.
                // A tracked LiveData with no value yet fails both checks, so nothing changes until
                // it emits.
                if (liveDataList.all { it.value?.isLoading == false }) {
                    dismissLoading()
                    showLoadSuccess()
                } else if (liveDataList.any { it.value?.isLoading == true }) {
                    showAnimLoading()
                }
            }
            // The error placeholder is shown only for ErrorException throwables, and only when
            // this observer was created with showLoadErrorState set.
            if (showLoadErrorState && status?.throwable is ErrorException) {
                showLoadError()
            }
        }
    }

    protected fun observeStatus(liveData: LiveData<LoadStatus>,
                                defaultToast: String = getString(R.string.http_fail),
                                trackLoading: Boolean = true,
                                showLoadErrorState: Boolean = false,
                                showToast: Boolean = true) {
        // Untracked LiveData are left out of the list, so their status never opens or closes the
        // shared loading dialog.
        if (trackLoading) {
            liveDataList.add(liveData)
        }
        liveData.observe(this, LiveDataStatusObserver(showToast, defaultToast, trackLoading, showLoadErrorState))
    }

    protected fun observeToast(liveData: LiveData<Any>) {
        liveData.observe(this, Observer { msg ->
            when (msg) {
                is Int -> {
                    // An Int is treated as a string resource id. Values of any other type are
                    // ignored.
                    toastShort { getString(msg) }
                }
                is String -> {
                    toastShort { msg }
                }
            }
        })
    }
}
