/*
 * Drives a profile-completion screen shown after login: it fills the screen from stored
 * social-login values, lets the user pick, crop and upload an avatar, checks sex and nickname, and
 * submits the profile. initFromIntent has to run first, because it loads loginType, sex and the
 * other fields that submitProfile and registerAccount read later. The avatar flow runs from
 * openImagePicker to onActivityResult for request 9001 (pick), then 9003 (crop), then
 * uploadAvatar, which is guarded by a ten-second CountDownTimer. The timer and the upload share
 * the disposable field, so either one can end the other. registerAccount sends the profile, loads
 * the user from the server, stores the account and user records, updates settings and the session,
 * and then navigates to the main screen.
 */
package account.verify.captcha

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import app.album2.AlbumPicker
import app.cache.base.BasePresenter
import app.callstate.Core
import app.callstate.UserSession
import app.callstate.AppConfig
import app.main.navigator.MainNavigator
import app.db.RoomDBRepository
import app.download.ImageUploader
import app.download.Md5Util
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.im.link.CoreServiceConnector
import app.match.type.SensorsTracker
import app.rx.RxTransformers
import app.settings.AppSettings
import app.settings.AppSettings2
import app.ui.util.arrayOrDefault
import app.ui.util.booleanOrDefault
import app.ui.util.startCrop
import app.ui.util.stringOrDefault
import app.user.auth.SessionManager
import app.user.route.SharePlatform
import com.yalantis.ucrop.UCrop
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import me.zennerel.core.workmanager.AppActiveBytedanceWork
import me.zennerel.core.workmanager.AppActiveWork
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.account.activity.CompleteUserProfileActivity
import java.io.File
import org.json.JSONObject

/**
 * 用户信息单独完善页面
 */
class CompleteUserProfilePresenter(activity: CompleteUserProfileActivity) : BasePresenter<CompleteUserProfileActivity>(activity) {

    /**
     * Login kind read from AppSettings in initUserInfo and compared with SharePlatform values. The
     * values -1 and -2 map to their own tracking types. After a social-login registration it is
     * written back to settings.
     */
    var loginType: Int = 0
        private set
    private var nickname: String? = null
    /**
     * Key made from the MD5 of the current time. It is set when the picker opens and kept across
     * activity recreation through saveInstanceState and restoreInstanceState.
     */
    private var imageKey: String? = null
    private var avatarUrl: String? = null
    /**
     * Sent as the second argument of updateProfile. It starts from a stored social-login setting
     * and is replaced by the string the avatar upload emits.
     */
    private var birthday: String? = null
    /**
     * 0 means not chosen, which blocks submitProfile; 1 and 2 select the two gender labels in
     * initUserInfo.
     */
    private var sex: Int = 0
    /**
     * Subscription of the current avatar upload, kept so the timeout can dispose it. It is also
     * added to the presenter's disposables.
     */
    private var disposable: Disposable? = null
    private var countDownTimer: CountDownTimer? = null

    private var fromSource: String? = null


    fun setSex(sex: Int) {
        this.sex = sex

    }


    /**
     * Tracks the login type, then checks input before asking the view to submit. Sex must be set,
     * and a non-empty nickname must be at most 12 characters; an empty or null nickname passes.
     * Example: loginType -2 tracks "phone_login", and a 13-character nickname shows the limit
     * toast and stops.
     */
    fun submitProfile() {
        // Any loginType not matched below keeps this default tracking type.
        var type = "telphone_code"
        if (loginType == SharePlatform.WECHAT.value) {
            type = "weixin"
        } else if (loginType == SharePlatform.WEIBO.value) {
            type = "weibo"
        } else if (loginType == SharePlatform.QQ.value) {
            type = "qq"
        } else if (loginType == -1) {
            type = "telphone_code"
        } else if (loginType == -2) {
            type = "phone_login"
        }
        SensorsTracker.instance.trackEvent("sdkMonitorWork", JSONObject().put("type", type).toString())

        if (sex == 0) {
            view?.showToastResource(R.string.user_profile_sex_select)
            return
        }

        val nick = view?.getNickname()
        if (!nick.isNullOrEmpty()) {
            if (nick!!.length > 12) {
                view?.showToastResource(R.string.user_toast_limit_nick)
                return
            }
        }
        view?.submitProfile()
    }



    /**
     * Copies the stored social-login name, login type, avatar URL and gender into fields, and
     * shows each one that is present. A gender other than 0, 1 or 2 shows no label.
     */
    private fun initUserInfo() {

        UserSession.getCurrentUserId()
        this.nickname = AppSettings2.instance.userAccountLoginSocialName
        this.loginType = AppSettings.userAccountLoginType
        this.avatarUrl = AppSettings2.instance.userAccountLoginSocialAvatarUrl
        this.birthday = AppSettings2.instance.userAccountLoginSocialAvatarName
        this.sex = AppSettings2.instance.userAccountLoginSocialGender
        if (!this.nickname.isNullOrEmpty()) {
            view?.setNickname(this.nickname)
        }
        if (!this.avatarUrl.isNullOrEmpty()) {//第三方登录有图片
            view?.showPortrait(this.avatarUrl)
        }
        when (this.sex) {//第三方登录有性别
            0 -> {
                view?.showGender(view!!.getString(R.string.user_profile_sex_select))
            }
            1 -> {
                view?.showGender(view!!.getString(R.string.user_account_sex_man))
            }
            2 -> {
                view?.showGender(view!!.getString(R.string.user_account_sex_men))
            }
        }
    }

    /**
     * Queues a one-time WorkManager job only when the user is not yet marked active and the build
     * channel matches. The first two channel names enqueue AppActiveWork with convType 2, and the
     * third enqueues the other work class with convType 1. Any other channel queues nothing.
     */
    private fun startActiveWorks() {
        val isUserActive = AppSettings.userActive

        if (!isUserActive && (AppConfig.getChannel() == "bilibili" || AppConfig.getChannel() == "bilibili1")) {
            WorkManager.getInstance(Core.AppContextHolder.getAppContext()).enqueue(
                OneTimeWorkRequest.Builder(AppActiveWork::class.java)
                    .setInputData(Data.Builder().putInt("convType", 2).build()).build()
            )

        }

        if (!isUserActive && AppConfig.getChannel() == "bytedance") {
            WorkManager.getInstance(Core.AppContextHolder.getAppContext()).enqueue(
                OneTimeWorkRequest.Builder(AppActiveBytedanceWork::class.java)
                    .setInputData(Data.Builder().putInt("convType", 1).build()).build()
            )

        }
    }


    /**
     * Reads the "from" extra, which registerAccount later uses to choose how phone accounts are
     * saved. It then loads the fields and queues activation work, and only after that lets the
     * view build itself, so the views see loaded values.
     */
    fun initFromIntent() {
        view?.getIntent()?.getStringExtra("password")
        fromSource = view?.getIntent()?.getStringExtra("from")
        initUserInfo()
        startActiveWorks()
        view?.initViews()
    }


    // Gives up on the avatar upload after ten seconds
    private fun startTimeoutTimer() {
        // Cancels any earlier timer, so a repeated crop never leaves two timeouts running.
        this.countDownTimer?.let {
            cancelTimeoutTimer()
        }
        this.countDownTimer = object : CountDownTimer(10 * 1000L, 1000) {
            override fun onFinish() {
                if (!this@CompleteUserProfilePresenter.disposable?.isDisposed().booleanOrDefault()) {
                    this@CompleteUserProfilePresenter.disposable?.dispose()
                }
                // On timeout the upload is abandoned, and the UI is reset the same way as in the
                // upload's onError.
                view?.showToastResource(R.string.user_register_photo_upload_failed)
                view?.setAvatarUploading(false)
                view?.dismissLoading()
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }
        this.countDownTimer?.start()
    }

    private fun cancelTimeoutTimer() {
        this.countDownTimer?.cancel()
        this.countDownTimer = null
    }

    fun openImagePicker() {
        // A fresh key is made each time the picker opens.
        this.imageKey = Md5Util.md5Hex(System.currentTimeMillis().toString())
        this.view?.let {
            // Single-image selection; the result comes back to onActivityResult with request code
            // 9001.
            AlbumPicker.create().setChoose(1).setMaxSelect(1)
                .setFrom("register").start(it, 9001)
        }
    }
    fun saveInstanceState(outState: Bundle?) {
        outState?.putString("image_key", this.imageKey)
    }

    fun restoreInstanceState(savedInstanceState: Bundle?) {
        this.imageKey = savedInstanceState?.getString("image_key")
        // When nothing was saved, a new time-based key is made, so imageKey is never empty after a
        // restore.
        if (this.imageKey.isNullOrEmpty()) {
            this.imageKey = Md5Util.md5Hex(System.currentTimeMillis().toString())
        }
    }

    private fun cropImage(path: String) {
        this.view?.let {
            val uri = Uri.fromFile(File(path))
            // Square 1:1 crop; its result comes back with request code 9003.
            it.startCrop(uri, 1f, 1f, 9003)
        }
    }

    /**
     * Any result other than RESULT_OK is ignored for both requests. For 9001 it takes the first
     * picked path and starts the crop. For 9003 it reads the UCrop output and, only when a URI is
     * present, starts the timeout before the upload, so the timer exists before the subscription
     * it may dispose.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            9001 -> {
                if (data == null) {
                    return
                }
                val images = AlbumPicker.getAlbumResult(data)
                if (images == null || images.isEmpty()) {
                    return
                }
                val path = images[0]
                this.cropImage(path)
            }
            9003 -> {//裁剪完成
                if (data == null) {
                    view?.showToastResource(R.string.user_profile_upload_cut_failed)
                    return
                }
                val resultUri = UCrop.getOutput(data)
                if (resultUri != null) {
                    this.startTimeoutTimer()
                    uploadAvatar(resultUri.path)
                } else {
                    view?.showToastResource(R.string.user_profile_upload_cut_failed)
                }
            }
        }
    }

    private fun uploadAvatar(path: String) {
        // The upload runs through the scheduler transformer, and the observer callbacks below
        // update the view.
        ImageUploader.uploadFile(path, 1).compose(RxTransformers.getSchedulerTransformer())
            .subscribe(object : Observer<String> {
                override fun onComplete() {
                    // The timeout is cancelled here and in onError, not in onNext.
                    cancelTimeoutTimer()
                    view?.setAvatarUploading(false)
                    view?.dismissLoading()
                }

                override fun onNext(t: String) {
                    // The emitted string becomes birthday, which registerAccount sends later. The
                    // preview shows the local cropped file rather than any remote address.
                    this@CompleteUserProfilePresenter.birthday = t
                    view?.showPortrait(Uri.fromFile(File(path)).toString())
                    view?.showToastResource(R.string.user_profile_upload_photo_success)
                }

                override fun onSubscribe(d: Disposable) {
                    view?.setAvatarUploading(true)
                    view?.showAnimLoading(cancelable = true)
                    // Stored for the timeout and added to disposables, so disposing the presenter
                    // also ends the upload.
                    this@CompleteUserProfilePresenter.disposable = d
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    view?.let {
                        it.setAvatarUploading(false)
                        it.dismissLoading()
                        it.showToastResource(R.string.user_register_photo_upload_failed)
                        cancelTimeoutTimer()
                    }
                }
            })
    }

    /**
     * Ignores the parsed update response and switches to fetching the device user from the server,
     * so registerAccount's onNext receives that user.
     */
    private class LoadUserMapper : Function<JSONObject, Observable<PWUser>> {
        override fun apply(json: JSONObject): Observable<PWUser> {
            return ApiRepository.shared.fetchDeviceUserInfo()
        }
    }

    /**
     * The chain is: updateProfile with nickname, birthday and sex, then JSON parsing, then the
     * LoadUserMapper fetch, then the scheduler transformer. Errors go through ToastErrorObserver,
     * with the register-failed string as its default message.
     */
    fun registerAccount(nickName: String) {
        ApiRepository.shared.updateProfile(nickName, this.birthday, this.sex).compose(RxTransformers.getJsonParseTransformer())
            .flatMap(LoadUserMapper()).compose(RxTransformers.getSchedulerTransformer())
            .subscribe(object : ToastErrorObserver<PWUser>() {
                override fun onComplete() {
                    view?.dismissLoading()
                }

                override val defaultErrorMessage: String
                    get() = view?.getString(R.string.user_register_failed).stringOrDefault()

                override fun onNext(userModel: PWUser) {
                    SensorsTracker.instance.trackSignupFinishBack(0, null)
                    // snsType 1, 2, 4 and 5 are saved as they are. Every other type is treated as
                    // a phone account, and its mobile is parsed first.
                    if (userModel.snsType == 1 || userModel.snsType == 2 || userModel.snsType == 4 || userModel.snsType == 5) {
                        RoomDBRepository.saveAccount(userModel, true)
                    }  else {
                        // A mobile without ':' is used whole, with area code 86. With ':', the
                        // part before it becomes the area code and the part after it the number.
                        // Example: "852:91234567" gives phoneCode 852 and loginAccount 91234567.
                        if (!userModel.mobile?.contains(":").booleanOrDefault()) {
                            userModel.loginAccount = userModel.mobile
                            userModel.phoneCode = "86"
                        } else {
                            val mobiles =
                                userModel.mobile?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray().arrayOrDefault(
                                        arrayOf()
                                    )
                            userModel.phoneCode = mobiles[0]
                            userModel.loginAccount = mobiles[1]
                        }


                        // Accounts from the phoneLogin source use the three-argument saveAccount.
                        if (fromSource != null && fromSource == "phoneLogin"){
                            RoomDBRepository.saveAccount(userModel, true, true)
                        }  else {
                            RoomDBRepository.saveAccount(userModel)
                        }

                    }

                    // Marks the account state as 1 and saves the converted user record before the
                    // connection and session are set up.
                    RoomDBRepository.updateAccountState(userModel.userId, 1)
                    RoomDBRepository.saveUser(UserConverter.getUser(userModel))


                    view?.toast(view!!.resources.getString(R.string.user_register_done))

                    CoreServiceConnector.ensureConnected()
                    SessionManager.instance.setUpCurrentUser(userModel)

                    // Social logins keep the current loginType and clear both stored phone
                    // settings.
                    if (userModel.snsType == 1 || userModel.snsType == 2 || userModel.snsType == 4 || userModel.snsType == 5) {
                        AppSettings.userAccountLoginType = loginType
                        AppSettings.userAccountLoginPhone = ""
                        AppSettings.userAccountLoginPhoneAreaCode = ""
                    } else {
                        if (userModel.mobile != null) {
                            if (fromSource != null && fromSource == "phoneLogin"){
                                AppSettings.userAccountLoginPhoneAreaCode = userModel.mobile.stringOrDefault()
                            } else {
                                AppSettings.userAccountLoginPhone = userModel.mobile.stringOrDefault()
                            }

                        }

                    }
                    UserSession.updateUserProfile(userModel)

                    // Navigation comes last, after the account, user, settings and session are
                    // updated.
                    MainNavigator.getInstance().navigate(this@CompleteUserProfilePresenter.view, true, true, false)
                }

                override fun onSubscribe(d: Disposable) {
                    view?.showAnimLoading(cancelable = true)
                    disposables.add(d)
                }

                override fun onApiError(error: PwError) {
                    // Code 10001 reports error.message and other codes report error.msg. The code
                    // and message are tracked, and loading is dismissed here because onComplete
                    // does not run after an error.
                    val msg = if (error.code == 10001) error.message else error.msg
                    SensorsTracker.instance.trackSignupFinishBack(error.code, msg)
                    view?.dismissLoading()
                }
            })
    }



}
