/*
 * Provides the shared presenter flow for call screens, whose subclasses decide how the call
 * service is started and stopped. Hiding the screen goes through finishView, which starts the
 * service, may move the task to the back and reports the view as hidden. The overlay-permission
 * entry points lead there only once the permission is held. onCallResume does the reverse: it
 * marks the view shown and stops the service. It also uploads pending labels kept in UserSession
 * and clears them once the save succeeds.
 */
package app.call.presenter

import android.Manifest
import android.content.Intent
import android.content.ServiceConnection
import androidx.lifecycle.lifecycleScope
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.permission.hasOverlayPermission
import app.permission2.requestPermissionWithGuideAndSetting
import app.ui.util.listOrDefault
import kotlinx.coroutines.launch
import me.zennerel.call.R
import me.zennerel.call.activity.BaseCallActivity
import me.zennerel.common.activity.WalletActivity
import me.zennerel.model.data.user.SubLabel
import me.zennerel.model.data.user.UserLabelModel

abstract class BaseCallPresenter<T>(view: T) : BasePresenter<T>(view) where T : BaseCallActivity {
    /**
     * Set by subclasses; CallInPresenter assigns it in its init block.
     */
    var connection: ServiceConnection? = null

    abstract fun startCallService()

    abstract fun stopCallService()

    /**
     * With the overlay permission held, the view is hidden at once. Otherwise the guided request
     * runs, and onGranted re-enters this method, so the check passes and finishView runs with the
     * same flags.
     */
    fun ensureOverlayPermission(requestPermission: Boolean, moveToBackground: Boolean) {
        view?.let { vi ->
            val hasOverlayPermission = hasOverlayPermission(vi)
            if (hasOverlayPermission) {
                finishView(requestPermission, moveToBackground)
                return
            }

            vi.requestPermissionWithGuideAndSetting(
                    Manifest.permission.SYSTEM_ALERT_WINDOW, onGranted = {
                ensureOverlayPermission(requestPermission, moveToBackground)
            },
                    onRequest = {
                        view?.showToastResource(R.string.call_no_flow_window_permission)
                    })

        }
    }

    fun onPause() {

    }

    open fun onStop() {

    }

    open fun onCallResume() {
        view?.onCallViewShown()

        stopCallService()

        // Labels are sent only when UserSession holds sub labels or inReview is set.
        if (UserSession.subLabels.isNotEmpty() || UserSession.inReview) {
            updateSelectedLabels(UserSession.subLabels)
            return
        }
    }

    open fun openWallet() {
        view?.let {
            // Without the overlay permission this only requests it and opens nothing, so the user
            // must tap again. With it, the call view goes to the background with its transition
            // disabled before WalletActivity starts.
            if (!hasOverlayPermission(it)) {
                requestPermissionWithGuideAndSetting(it, Manifest.permission.SYSTEM_ALERT_WINDOW)
            } else {
                finishCall(false, true)
                view?.startActivity(Intent(view, WalletActivity::class.java))
            }
        }
    }

    fun updateSelectedLabels(selectLabelList: List<SubLabel>) {
        val activity = view ?: return
        val viewScope = activity.lifecycleScope

        // Launched in the activity's lifecycleScope, so the upload is cancelled if the activity is
        // destroyed.
        viewScope.launch {
            //update selected labels
            val selectedLabels = selectLabelList.filter {
                it.labelId != -1
            }.listOrDefault()
            val customizedLabels = selectLabelList.filter {
                it.labelId == -1
            }.listOrDefault()
            try {
                ApiRepository.shared.saveUserLabelsSuspend(2, selectedLabels, customizedLabels)
            } catch (e: Exception) {
                return@launch
            }

            //update UserSession
            val subLabels = ArrayList<UserLabelModel>().also { l ->
                selectLabelList.forEach {
                    val u = UserLabelModel(name = it.name)
                    l.add(u)
                }
            }

            // Clearing only after a successful save keeps onCallResume from resending the same
            // labels.
            UserSession.subLabels.clear()
            UserSession.inReview = false
        }
    }

    fun onPermissionResult(requestCode: Int) {
        // Only request code 3 triggers a recheck, and it then hides the view with
        // requestPermission false and moveToBackground true.
        if (requestCode == 3) {
            ensureOverlayPermission(false, true)
        }
    }

    fun finishView(requestPermission: Boolean, moveToBackground: Boolean) {
        // The service is started first, so the call keeps running in the service once the view
        // leaves the foreground.
        startCallService()

        if (moveToBackground) {
            view?.moveTaskToBack(true)
        }

        // The transition animation is suppressed only when the hide does not follow a permission
        // request.
        if (!requestPermission) {
            view?.overridePendingTransition(0, 0)
        }

        view?.onCallViewHidden()
    }

    fun finishCall(requestPermission: Boolean, moveToBackground: Boolean) {
        finishView(requestPermission, moveToBackground)
    }

    fun finishIfAllowed() {
        // Hides with requestPermission true, so the transition animation is kept and the task is
        // not moved to the back.
        if (canDrawOverlays(view)) {
            finishCall(true, false)
        }
    }

}
