/*
 * Base dialog that inflates getLayoutId2 in onCreateView, binds that view as B in onViewCreated
 * and then calls initView. A bottom dialog takes its style in onCreate, bottom gravity in
 * onViewCreated and its size in onStart. observeStatus watches LoadStatus LiveData to show error
 * toasts and to toggle the host activity's loading indicator across every listed LiveData.
 * Subscriptions added to disposables end in onDestroyView.
 */
package app.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.cache.base.Marker
import app.ui.util.logError
import app.ui.util.logTrace
import app.ui.util.toastShortForFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R

abstract class BaseDialogFragment<B : ViewDataBinding> : DialogFragment(), Marker {
    /**
     * Assigned only in bindView, and only when binding succeeds.
     */
    lateinit var binding: B
    lateinit var mRootView: View
    /**
     * After onDestroyView disposes it, anything added later is disposed at once.
     */
    val disposables: CompositeDisposable =
        CompositeDisposable()


    private object PendingListFactory : () -> MutableList<MutableLiveData<LoadStatus>> {
        override fun invoke(): MutableList<MutableLiveData<LoadStatus>> = mutableListOf()
    }
    /**
     * The list is created on the first read of liveDataList.
     */
    private val pendingLiveData = lazy(PendingListFactory)

    val liveDataList: MutableList<MutableLiveData<LoadStatus>> get() = pendingLiveData.value

    /**
     * Share of screen height for a bottom dialog: 0.74 on a 2000 px screen gives 1480 px, and 0 or
     * less gives WRAP_CONTENT.
     */
    open val heightRatio: Double = 0.74
    /**
     * Whole-number multiple of screen width: 0 means MATCH_PARENT and 1 means full width.
     */
    open val widthRatio = 0
    open val isBottomDialog: Boolean = false

    /**
     * Dismissing without state loss checks means a dismiss after the state is saved does not
     * throw.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }

    fun dismissLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }

    fun showLoading() {
        (activity as? BaseActivity)?.showAnimLoading(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isBottomDialog) {
            // setStyle must come before the dialog is created, which is why it is called in
            // onCreate.
            setStyle(STYLE_NO_TITLE, R.style.AppTheme_BottomDialog)
        }
        logTrace("onFragmentCreated->${javaClass.name}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog exists by now and gets its content right after this, so the feature is asked for here.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mRootView = inflater.inflate(getLayoutId2(), container, false)
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.unbind()
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        logTrace("onFragmentResume->${javaClass.name}")
    }

    override fun onStart() {
        super.onStart()
        // Reset on every start, so a subclass setting these earlier is overridden.
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        if (isBottomDialog) {
            val displayMetrics = resources.displayMetrics
            val dialogHeight = if (heightRatio > 0) (displayMetrics.heightPixels * heightRatio).toInt()
            else ViewGroup.LayoutParams.WRAP_CONTENT

            // An Int times widthPixels stays whole, so no rounding is needed.
            val dialogWidth = if (widthRatio > 0) displayMetrics.widthPixels * widthRatio
            else ViewGroup.LayoutParams.MATCH_PARENT

            dialog?.window?.setLayout(dialogWidth, dialogHeight)
            dialog?.setCanceledOnTouchOutside(true)
        }
        logTrace("onFragmentStart->${javaClass.name}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isBottomDialog) {
            dialog?.window?.attributes?.apply {
                gravity = Gravity.BOTTOM
            }
        }
        // bindView runs first so initView can use binding.
        bindView(mRootView)
        initView(savedInstanceState)
    }

    /**
     * Listing is skipped when manageLoading is false, so such a LiveData gives toasts and
     * callbacks but never touches the loading indicator.
     */
    fun observeStatus(liveData: MutableLiveData<LoadStatus>,
                      defaultToast: String = getString(R.string.http_fail),
                      manageLoading: Boolean = true,
                      onError: (() -> Unit)? = null) {
        // Listed before its first emission, so that emission's own loading state counts.
        if (manageLoading && liveData !in liveDataList) {
            liveDataList.add(liveData)
        }
        liveData.observe(this@BaseDialogFragment, Observer {
            // The toast uses the status's own errorMessage when it has one and defaultToast
            // otherwise; onError runs after the toast.
            if (it?.throwable != null) {
                // error code 40101 gets neither a toast nor the error callback
                if (it.errorCode != 40101) {
                    if (it.errorMessage.isNullOrBlank()) {
                        toastShortForFragment { defaultToast }
                    } else {
                        it.errorMessage?.let { message -> toastShortForFragment { message } }
                    }
                    onError?.invoke()
                }
            }
            if (manageLoading) {
                // A listed LiveData whose value is null blocks dismissal without showing loading.
                if (liveDataList.all { liveData -> liveData.value?.isLoading == false }) {
                    dismissLoading()
                } else if (liveDataList.any { liveData -> liveData.value?.isLoading == true }) {
                    showLoading()
                }
            }
        })
    }

    fun bindView(view: View) {
        val viewBinding = DataBindingUtil.bind<B>(view)
        if (viewBinding == null) {
            // Only logs, leaving binding unassigned.
            logError("创建binding失败", NullPointerException("rootView可能为空"))
        } else {
            binding = viewBinding
            binding.lifecycleOwner = this
        }
    }

    /**
     * Called at the end of onViewCreated, after binding is assigned.
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * Layout inflated in onCreateView and later bound as B, so it must be a data-binding layout.
     */
    abstract fun getLayoutId2(): Int
}
