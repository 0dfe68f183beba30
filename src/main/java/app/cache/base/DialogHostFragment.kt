/*
 * Plain Fragment counterpart of the dialog-based base fragment, with the same trace logging,
 * Sensors analytics tracking, host-activity toast and loading helpers, permission forwarding and
 * viewCache clearing. It can also show DialogFragments as its own children. Those dialogs go
 * through childFragmentManager, so they belong to this fragment rather than to the activity and
 * are removed along with it.
 */
package app.cache.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.ui.util.LogUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import me.zennerel.common.base.BaseActivity

open class DialogHostFragment : Fragment(), Marker {
    /**
     * Like the other helpers, this is skipped silently when the activity is null or is not a
     * BaseActivity.
     */
    fun showMessage(message: String?) {
        (activity as? BaseActivity)?.let {
            it.toast(message)
        }
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.let {
            it.dismissLoading()
        }
    }

    fun resetLoading() {
        (activity as? BaseActivity)?.let {
            it.showAnimLoading(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logTrace("onFragmentCreated->" + this.javaClass.name)
    }

    /**
     * Dialogs added by showDialog are child fragments, so they also receive permission results
     * forwarded here.
     */
    @SuppressLint("RestrictedApi")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        childFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        LogUtil.logTrace("onFragmentResume->" + this.javaClass.name)
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.logTrace("onFragmentStart->" + this.javaClass.name)
    }

    fun setStatus(status: Int) {
        (activity as? BaseActivity)?.let {
            it.showToastResource(status)
        }
    }

    /**
     * A null dialog is ignored. commit() schedules the add asynchronously. Like any commit, it
     * must run before this fragment's state is saved, or the FragmentManager throws.
     */
    fun showDialog(dialog: DialogFragment?, tag: String) {
        dialog?.let {
            childFragmentManager.beginTransaction().apply {
                add(it, tag)
                commit()
            }
        }
    }

    /**
     * Uses the fixed tag fragment_dialog. Several dialogs shown this way therefore share one tag,
     * and a lookup by that tag finds only one of them.
     */
    fun showDialog(dialog: DialogFragment?) {
        dialog?.let {
            childFragmentManager.beginTransaction().apply {
                add(it, "fragment_dialog")
                commit()
            }
        }
    }

    private var viewCache: HashMap<*, *>? = null

    open fun clearViewCache() {
        viewCache?.let {
            it.clear()
        }
    }

    override fun onDestroyView() {
        // super runs before the clearing, so the view is already torn down when viewCache is
        // emptied.
        super.onDestroyView()
        clearViewCache()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    open fun setMFrom(from: String?) {

    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
