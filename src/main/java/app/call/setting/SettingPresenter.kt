/*
 * Drives the settings screen: the open methods start other activities from the view, the load
 * methods fill in the version label, the feedback unread badge and two cache sizes, and the clear
 * methods delete cached files and reset the shown size. loadData runs the loaders in a fixed order
 * and posts a VersionEvent. Logging out goes from showLogoutDialog, which refuses while a live
 * session or call is active, to logout, whose request ends in logoutAndRestart whether it succeeds
 * or fails. View access is null-checked throughout.
 */
package app.call.setting

import android.content.Intent
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.download.FileManager
import app.http.repository.coroutines.ApiRepository
import app.rx.EventBus
import app.rx.RxTransformers
import app.cache.base.BasePresenter
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.longOrDefault
import app.user.auth.SessionManager as AccountManager
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.lark.setting.activity.AboutUsActivity
import me.zennerel.lark.setting.activity.AccountInfoActivity
import me.zennerel.lark.setting.activity.CallSettingActivity
import me.zennerel.lark.setting.activity.LanguageActivity
import me.zennerel.lark.setting.activity.SettingActivity
import me.zennerel.lark.setting.privacy.PrivacyNotificationSettingActivity
import me.zennerel.model.event.VersionEvent
import me.zennerel.twoapp.R
import me.zennerel.user.account.activity.SwitchAccountActivity
import org.json.JSONObject

/**
 * Every view call goes through view, so a call that arrives after the activity is gone does
 * nothing.
 */
class SettingPresenter(activity: SettingActivity) : BasePresenter<SettingActivity>(activity) {

    private var unreadCount: Int = 0

    /**
     * Uses the view as the Context for the Intent and does nothing while the view is null; the
     * other open methods follow the same pattern with a different target activity.
     */
    fun openAboutUs() {
        view?.run {
            Intent(this, AboutUsActivity::class.java).run {
                startActivity(this)
            }
        }
    }

    fun openAccountInfo() {
        view?.run {
            Intent(this, AccountInfoActivity::class.java).run {
                startActivity(this)
            }
        }
    }
    fun openCallSettings() {
        view?.run {
            Intent(this, CallSettingActivity::class.java).run {
                startActivity(this)
            }
        }
    }
    fun openPrivacySettings() {
        view?.run {
            Intent(this, PrivacyNotificationSettingActivity::class.java).run {
                startActivity(this)
            }
        }
    }

    fun openLanguageSettings() {
        view?.run {
            Intent(this, LanguageActivity::class.java).run {
                startActivity(this)
            }
        }
    }
    fun openSwitchAccount() {
        view?.run {
            Intent(this, SwitchAccountActivity::class.java).run {
                startActivity(this)
            }
        }
    }

    /**
     * The callback may arrive off the main thread, so view updates are posted with runOnUiThread.
     * view is read again inside the posted block because the view may be gone by the time it
     * runs.
     */
    fun loadFeedbackUnreadCount() {
        FeedbackAPI.getFeedbackUnreadCount(object : IUnreadCountCallback {
            override fun onError(code: Int, message: String?) {
                LogUtil.logError("get feedback unread error : $code")
                view?.runOnUiThread {
                    view?.hideFeedbackUnread()
                }
            }

            override fun onSuccess(count: Int) {
                LogUtil.logTrace("get feedback unread success : $count")
                // A count of zero or below hides the badge instead of showing a number.
                if(count > 0) {
                    view?.runOnUiThread {
                        view?.setFeedbackUnread(count)
                    }
                } else {
                    view?.runOnUiThread {
                        view?.hideFeedbackUnread()
                    }
                }
            }

        })
    }

    fun showAppVersion() {
        view?.setVersionName("1.5.1")
    }

    /**
     * Deletes files directly in the audio folder and files one level down in its subfolders;
     * deeper files and the folders themselves stay.
     */
    fun clearCache() {
        val file = FileManager.getAudioDir()
        if (file?.exists().booleanOrDefault()) {
            file?.run {
                listFiles()?.forEach {
                    if (it.isFile) {
                        it.delete()
                    } else if(it.isDirectory){
                        it.listFiles()?.forEach {
                            if(it.isFile) it.delete()
                        }
                    }
                }
            }
        }
        // The toast and the "0KB" label are shown whether or not any delete succeeded, and also
        // when the folder is missing.
        view?.apply {
            toast(view?.getString(R.string.app_had_clear))
        }
        view?.setAudioCacheSize("0KB")
    }

    /**
     * Clears the image folder the same way clearCache clears the audio folder, then calls
     * Core.shutDown before the toast and label reset.
     */
    fun clearAllCache() {
        val file = FileManager.getImageDir()
        if (file?.exists().booleanOrDefault()) {
            file?.run {
                listFiles()?.forEach {
                    if(it.isFile) {
                        it.delete()
                    } else if(it.isDirectory){
                        it.listFiles()?.forEach {
                            if(it.isFile) it.delete()
                        }
                    }
                }
            }
        }
        Core.shutDown()
        view?.apply {
            toast(view?.getString(R.string.app_had_clear))
        }
        view?.setImgCacheSize("0KB")
    }

    /**
     * Shows the formatted size of the audio folder, or "0KB" when the folder is missing.
     */
    fun loadCacheSize() {
        val file = FileManager.getAudioDir()
        if (file?.exists().booleanOrDefault()) {
            view?.setAudioCacheSize(FileManager.formatFileSize(file?.run { FileManager.getFolderSize(this) } ?: 0L))
        } else {
            view?.setAudioCacheSize("0KB")
        }
    }

    /**
     * The shown image size is the image folder plus the library cache folder: for example
     * 2,000,000 bytes plus 500,000 bytes gives 2,500,000 bytes, passed to formatFileSize.
     */
    fun loadTotalCacheSize() {
        val file = FileManager.getImageDir()
        // image library's disk cache directory
        val libraryCacheSize = com.bumptech.glide.Glide.getPhotoCacheDir(Core.getAppContext())?.run { FileManager.getFolderSize(this) } ?: 0L
        if (file?.exists().booleanOrDefault()) {
            val imageDirSize = file?.run { FileManager.getFolderSize(this) }.longOrDefault()
            val sum = imageDirSize + libraryCacheSize
            view?.setImgCacheSize(FileManager.formatFileSize(sum))
        } else {
            // Without an image folder only the library cache size is shown.
            view?.setImgCacheSize(FileManager.formatFileSize(libraryCacheSize))
        }
    }

    /**
     * Stores the value from withUserId, then runs the loaders in this order; the unread count
     * result arrives later through its callback.
     */
    fun loadData() {
        withUserId {
            unreadCount = it
        }

        showAppVersion()
        loadFeedbackUnreadCount()
        loadTotalCacheSize()
        loadCacheSize()

        // Posts a VersionEvent on the default bus for subscribers to handle.
        EventBus.getDefault().post(VersionEvent())
    }

    fun showLogoutDialog() {
        // A live session is checked before a call; each case shows its own toast and returns
        // without opening the dialog.
        if(CallBusyGuard.isInLive()) {
            view?.toast(view?.getString(R.string.app_in_broadcasting_station_can_not_exit))
            return
        }
        if(CallBusyGuard.busy) {
            view?.toast(view?.getString(R.string.app_in_calling_can_not_exit))
            return
        }
        view?.run {
            var builder = dialogBuilder(this)
                .setTitle(view?.getString(R.string.app_exit_login))
                .setMessage(view?.getString(R.string.app_exit_hint))
                .setPositiveButton(view?.getString(R.string.app_verify)) { dialog, which -> logout() }
                .setNegativeButton(view?.getString(R.string.app_cancel), null).create()
            // Applied to the created dialog before show so it affects the dialog as it is
            // displayed.
            builder.disableAssistAndAutoFill()
            builder.show()

        }
    }

    private fun logout() {
        // Success and error both end in logoutAndRestart and finish, so a failed logout request
        // never blocks logging out.
        ApiRepository.shared.logout(false).compose(RxTransformers.instance.getJsonParseScheduledTransformer()).subscribe(object : Observer<JSONObject> {
            override fun onError(e: Throwable) {
                view?.dismissLoading()
                AccountManager.logoutAndRestart()
                view?.finish()
            }

            // Shows the loading animation and adds the subscription to disposables inherited from
            // BasePresenter.
            override fun onSubscribe(d: Disposable) {
                view?.showAnimLoading(false)
                disposables.add(d)
            }

            override fun onNext(data: JSONObject) {
                view?.dismissLoading()
                AccountManager.logoutAndRestart()
                view?.finish()
            }

            // Left empty because onNext already dismisses the loading, restarts and finishes.
            override fun onComplete() {

            }

        })

    }
}
