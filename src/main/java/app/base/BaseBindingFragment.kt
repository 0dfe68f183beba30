/*
 * Provides a base fragment that inflates a data-binding layout and wraps its root in a placeholder
 * controller, whose wrapper becomes the fragment's view. The order is fixed: onCreateView inflates
 * the binding and calls initLoadingView, then onViewCreated hands over to the subclass's initView.
 * observeStatus feeds LoadStatus LiveData into toasts, the hosting BaseActivity's loading dialog
 * and the placeholder's success or error state. All LiveData observed with tracking on are checked
 * together, so a success state appears only once every tracked source has settled. onDestroyView
 * unbinds the layout and clears subscriptions.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cache.base.Marker
import app.placeholder.ErrorStateType
import app.placeholder.PlaceholderController
import app.placeholder.PlaceholderHelper
import app.placeholder.SecondaryStateType
import app.ui.util.toastShortForFragment
import core.error.ErrorException
import io.reactivex.rxjava3.disposables.CompositeDisposable
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R

abstract class BaseBindingFragment<B : ViewDataBinding> : Fragment(), Marker {
    protected lateinit var binding: B
    protected val disposables by lazy { CompositeDisposable() }
    /**
     * Tracked sources persist across view recreation; observing the same LiveData again does not
     * add a duplicate entry.
     */
    private val liveDataList by lazy { mutableListOf<LiveData<LoadStatus>>() }

    /**
     * Stays null if an override of initLoadingView does not set it, in which case onCreateView
     * returns null.
     */
    var loading: PlaceholderController? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<B>(inflater, layoutId, container, false).apply {
            // Lets LiveData expressions in the layout update while the fragment is active.
            setLifecycleOwner(this@BaseBindingFragment)
        }
        initLoadingView()
        // The placeholder wrapper, not binding.root, is returned, so retry, error and state views
        // can replace the content.
        return loading?.wrapper
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.unbind()
        // clear() disposes current subscriptions but keeps the container usable for the next view.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }

    open fun initLoadingView() {
        loading = PlaceholderHelper.wrapView(binding.root)
                .withRetryFun { onRetry() }
    }

    open fun onRetry() {

    }

    fun setActivityLoading(show: Boolean, loadingTxtId: Int) {
        (activity as? BaseActivity)?.showAnimLoading(show, loadingTxtId)
    }

    fun hideActivityLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }

    /**
     * default title toast -> LoadStatus#errorMessage
     */
    fun observeStatus(liveData: LiveData<LoadStatus>, defaultToast: String = getString(R.string.http_fail), track: Boolean = true, showErrorPage: Boolean = false, showToast: Boolean = true, onError: (() -> Unit)? = null) {
        // With track false the source is left out of the combined loading check below.
        if (track && liveData !in liveDataList) {
            liveDataList.add(liveData)
        }
        // Uses the view lifecycle once a view exists, so observers end with the view; before that
        // the fragment itself owns the observer.
        liveData.observe(if (view != null) viewLifecycleOwner else this, { status ->
            if (status?.throwable != null) {
                when (status.errorCode) {

                    // Code 40101 also skips onError, because onError is only called from the toast
                    // branch.
                    40101 -> {
                        // error code 40101 gets no toast
                    }
                    else -> {
                        if (showToast) {
                            // A blank or null server message falls back to defaultToast, for
                            // example the http_fail string.
                            if (status.errorMessage.isNullOrBlank()) {
                                toastShortForFragment { defaultToast }
                            } else {
                                status.errorMessage?.let { message -> toastShortForFragment { message } }
                            }
                            onError?.invoke()
                        }
                    }
                }
            }
            if (track) {
                // A source whose value is still null counts as neither loaded nor loading, so with
                // one finished and one null source neither branch runs.
                if (liveDataList.all { it.value?.isLoading == false }) {
                    hideActivityLoading()
                    showLoadSuccess()
                } else if (liveDataList.any { it.value?.isLoading == true }) {
                    setActivityLoading(false, 0)
                }
            }
            // Runs whether or not a toast was shown, but only for ErrorException failures.
            if (showErrorPage && status.throwable is ErrorException) {
                showLoadError()
            }
        })
    }

    fun observeStatusWithRes(liveData: LiveData<LoadStatus>, messageRes: Int, track: Boolean = true, showErrorPage: Boolean = false) {
        // Passes the resolved string as defaultToast, keeping showToast true and onError null.
        this.observeStatus(liveData, getString(messageRes), track, showErrorPage)
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract val layoutId: Int

    fun showLoadError(type: Int = ErrorStateType.DEFAULT.type) {
        loading?.showError(type)
    }


    fun showLoadSuccess(type: Int = SecondaryStateType.DEFAULT.type) {
        loading?.showState(type)
    }

    /**
     * For example, viewId 5 and index 2 give "android:switcher:5:2".
     */
    @Suppress("NOTHING_TO_INLINE")
    inline fun makeSwitcherTag(viewId: Int, index: Int) = "android:switcher:$viewId:$index"

    fun addChildFragment(fragment: DialogFragment?, tag: String) {
        // A null fragment is ignored; otherwise it is added to the child manager without a
        // container view.
        if (fragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(fragment, tag)
            transaction.commit()
        }
    }
}
