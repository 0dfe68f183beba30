/*
 * Loads the device user, caches it, and binds either that user or a locally saved draft into the
 * profile editor screen. Edits to motto, name and photos are written to the in-memory user,
 * flagged as auditing and stored with a draft at once. Birthday and location edits stay in
 * presenter fields until exit, when only the values that differ from the user are sent in one
 * request. The location stream is gated by a permission request and tracked so that repeated
 * requests are ignored and the geo switch can cancel it. buildIntegrityItems has to run before
 * showIntegrityProgress so that the progress bar receives its stage labels.
 */
package app.label.edit2

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.cache.base.BasePresenter
import app.callstate.Core
import app.callstate.UserSession
import app.db.RoomDBRepository
import app.download.DateUtil
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.match.type.SensorsTracker
import app.network2.LocationProvider
import app.permission2.requestPermissionWithGuideAndSetting
import app.rx.EventBus
import app.rx.RxTransformers
import app.service.ServiceRegistry
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.toArrayList
import com.baidu.location.BDLocation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import me.zennerel.model.converter.UserIntegrityConverter
import me.zennerel.model.data.media.Image
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.SubLabel
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.model.db.converter.UserConverter
import me.zennerel.model.exception.PwError
import me.zennerel.user.R
import me.zennerel.user.event.RefreshUserLabels
import me.zennerel.user.userinfo.activity.UpdateProfileActivity
import org.json.JSONObject
import app.album2.AlbumPicker
import java.util.Locale

internal class UpdateProfilePresenter(view: UpdateProfileActivity) :
    BasePresenter<UpdateProfileActivity>(view) {

    /**
     * True from the location stream's onSubscribe until onComplete or onError, or until the switch
     * is turned off. While true, requestLocation returns at once.
     */
    private var locating: Boolean = false
    /**
     * Assigned only in loadUserProfile's onNext. The edit handlers do nothing to the profile while
     * it is null.
     */
    private var user: PWUser? = null
    /**
     * The current location subscription, kept apart from disposables so that turning the switch
     * off can cancel just this stream.
     */
    private var disposable: Disposable? = null
    private var integrityConverter: UserIntegrityConverter? = null
    /**
     * birthday, geoSwitch, province and city hold pending edits that hasChanges and saveProfile
     * compare with user.
     */
    private var birthday: String? = null
    private var constellation: String? = null
    private var geoSwitch: Int = 0
    /**
     * A "latitude,longitude" string set only after a fix that has a city or province. bindUser
     * never fills it, so a non-empty value means this screen already got a fix.
     */
    private var location: String? = null
    private var province: String? = null
    private var city: String? = null
    private var integrityItems: ArrayList<Pair<String, Float>>? = null

    fun showUserId() {
        view?.openAlbum(user?.userId.intOrDefault())
    }

    fun showUserName() {
        view?.openNickNameEditor(user?.name.stringOrDefault())
    }

    /**
     * All copies into presenter fields happen inside view?.apply. With no view attached, nothing
     * is copied and the pending fields keep their previous values.
     */
    fun bindUser(user: PWUser?) {
        if (user == null) return
        view?.apply {
            setPhotos(ArrayList(user.photos.orEmpty()))
            this@UpdateProfilePresenter.birthday = user.birthday
            this@UpdateProfilePresenter.constellation = user.constellation
            this@UpdateProfilePresenter.geoSwitch = user.geoSwitch
            this@UpdateProfilePresenter.province = user.province
            this@UpdateProfilePresenter.city = user.city
            if (user.geoSwitch == 1) {
                turnOnLocation()
                requestLocation()
            } else {
                setLocationPlaceholder()
                turnOffLocation()
            }
            // Shows the stored city or province right away, while any requestLocation started
            // above runs.
            showLocationState(user.geoSwitch)
            setUserName(user.name)
            setConstellation(user.constellation)
            setSlogan(user.motto)
            setLabels(user.userLabels)
            setIduetInfo(user.iduetInfo, user.existIdue)
            if (user.isAuditing) showAuditDesc()

            // The converter is built from this user, and its refresh calls later return updated
            // percentages for the progress bar.
            this@UpdateProfilePresenter.integrityConverter = UserIntegrityConverter(user)
            showIntegrityProgress(integrityConverter?.userIntegrity.intOrDefault())
        }
    }

    /**
     * Turning the switch off cancels any running fix. It resets locating directly, because the
     * disposed stream will not reach onComplete or onError to do it.
     */
    fun onGeoSwitchChanged(isChecked: Boolean) {
        if (isChecked) {
            geoSwitch = 1
            requestLocation()
        } else {
            geoSwitch = 0
            disposable?.dispose()
            locating = false
            view?.setLocationPlaceholder()
        }
    }

    /**
     * Returns early if a fix is in progress, or shows the saved city or province if a fix was
     * already made. Otherwise it asks for fine location permission through the helper, passing two
     * lambdas: one calls this method again and one subscribes to the location stream.
     */
    fun requestLocation() {
        if (locating) return
        if (!location.isNullOrEmpty()) {
            showLocationState(1)
            return
        }
        view?.apply {
            requestPermissionWithGuideAndSetting(
                Manifest.permission.ACCESS_FINE_LOCATION,
                { requestLocation() },
                {
                    // Fixes are handled on the main thread because they update the view and
                    // presenter fields.
                    LocationProvider.observeLocation(Core.instance.context())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<BDLocation> {
                            override fun onNext(t: BDLocation) {
                                // Tracking happens before the view check, so a fix is still
                                // reported after the view is gone.
                                SensorsTracker.instance.trackLocation(
                                    t.longitude,
                                    t.latitude
                                )
                                if (view == null) return
                                val city: String? = t.city
                                val province: String? = t.province
                                // A fix with neither city nor province counts as a failure.
                                // location stays empty, so a later request tries again.
                                if (city.isNullOrEmpty() && province.isNullOrEmpty()) {
                                    view?.setLocationPlaceholder()
                                    view?.turnOffLocation()
                                    view?.showToastResource(R.string.toast_location_failed)
                                    return
                                }
                                // For example, latitude 31.2 and longitude 121.5 give
                                // "31.2,121.5".
                                this@UpdateProfilePresenter.location =
                                    t.latitude.toString() + "," + t.longitude
                                this@UpdateProfilePresenter.province = province
                                this@UpdateProfilePresenter.city = city
                                showLocationState(1)
                            }

                            override fun onSubscribe(d: Disposable) {
                                locating = true
                                disposable = d
                                // Also added to the shared disposables so that clearing them stops
                                // the stream.
                                disposables.add(d)
                            }

                            override fun onError(e: Throwable) {
                                locating = false
                                if (view != null) {
                                    view?.setLocationPlaceholder()
                                    view?.turnOffLocation()
                                    view?.showToastResource(R.string.toast_location_failed)
                                }
                            }

                            override fun onComplete() {
                                locating = false
                            }
                        })
                }
            )
        }
    }

    /**
     * month is zero-based, as the picker supplies it. For example (1995, 2, 7) becomes
     * "1995-03-07". Future dates are rejected with a toast. The constellation is recalculated and
     * shown only when the new string differs from the normalized stored birthday.
     */
    fun onBirthdaySelected(year: Int, month: Int, day: Int) {
        if (!DateUtil.isNotFuture(year, month, day)) {
            view?.showToastResource(R.string.user_update_profile_birthday_format_error)
            return
        }
        var mm: String = Integer.toString(month + 1)
        var dd: String = Integer.toString(day)
        if (month + 1 < 10) {
            mm = String.format(Locale.getDefault(), "0%d", month + 1)
        }
        if (day < 10) {
            dd = String.format(Locale.getDefault(), "0%d", day)
        }
        val date: String = Integer.toString(year) + "-" + mm + "-" + dd
        if (date != DateUtil.normalizeDate(birthday)) {
            birthday = date
            constellation = DateUtil.getConstellation(birthday)
            view?.setConstellation(constellation)
        }
    }

    /**
     * Splits a "yyyy-MM-dd" birthday into picker values, so "1995-03-07" gives (1995, 2, 7). An
     * empty normalized date passes the fixed values 1990, 1, 1 as they are.
     */
    fun initBirthdayPicker() {
        val date: CharSequence = DateUtil.normalizeDate(birthday)
        val year: Int
        val month: Int
        val day: Int
        if (date.isNotEmpty()) {
            val dateArr: Array<String> =
                date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            year = dateArr[0].toInt()
            // 日期选择器的月份从 0 开始
            month = dateArr[1].toInt() - 1
            day = dateArr[2].toInt()
        } else {
            year = 1990
            month = 1
            day = 1
        }
        view?.showDatePicker(year, month, day)
    }

    fun openPicker(request: Int, single: Boolean) {
        view?.apply {
            // The boolean is passed to the picker as 1 for single selection and 0 otherwise.
            AlbumPicker().setSingle(if (single) 1 else 0).start(this, request)
        }
    }

    /**
     * Refreshes the integrity percentage before storing the motto. The change is then saved as a
     * draft straight away instead of waiting for exit.
     */
    fun applySignResult(data: Intent) {
        val signText: String = data.getStringExtra("user_sign").stringOrDefault()
        if (user != null) {
            showIntegrityProgress(integrityConverter?.refreshMotto(signText).intOrDefault())
            user?.motto = signText
            view?.setSlogan(signText)
            submitForAudit(user!!)
        }
    }

    fun applyNameResult(data: Intent) {
        val nickname: String = data.getStringExtra("user_name").stringOrDefault()
        // A blank nickname is ignored, leaving the user unchanged.
        if (nickname.isBlank()) return
        user?.let { user ->
            user.name = nickname
            view?.setUserName(nickname)
            submitForAudit(user)
        }
    }

    /**
     * 构建完整度进度条各阶段的文案与比例
     */
    fun buildIntegrityItems() {
        // Each call builds a new list of four stages with labels and fractions 0.2, 0.5, 0.75 and
        // 1. With no view attached, each label falls back through stringOrDefault.
        integrityItems = ArrayList()
        integrityItems?.add(
            Pair(
                view?.getString(R.string.user_integrity_first)
                    .stringOrDefault(), 0.2f
            )
        )
        integrityItems?.add(
            Pair(
                view?.getString(R.string.user_integrity_second)
                    .stringOrDefault(), 0.5f
            )
        )
        integrityItems?.add(
            Pair(
                view?.getString(R.string.user_integrity_third)
                    .stringOrDefault(), 0.75f
            )
        )
        integrityItems?.add(
            Pair(
                view?.getString(R.string.user_integrity_last)
                    .stringOrDefault(), 1f
            )
        )
    }

    /**
     * 显示完整度进度条
     */
    fun showIntegrityProgress(value: Int) {
        // Passes null items if buildIntegrityItems has not run yet.
        view?.setIntegrity(integrityItems, value)
    }

    /**
     * 照片数据更新时，在资料编辑页面返回的intent中读取用户照片集合，
     * 将最新的照片集合更新到用户信息数据中，并保存到本地数据库，更新本地缓存
     */
    fun onPhotoPicked(data: Intent) {
        // listOrDefault supplies a fallback when the extra is missing.
        val photos: List<Image> =
            data.getParcelableArrayListExtra<Image>("user_photo").listOrDefault()
        view?.setPhotos(photos.toArrayList())
        // The photos are shown even when user is null. Only the profile update and the draft save
        // need a user.
        user?.let {
            showIntegrityProgress(integrityConverter?.refreshPhotos(photos).intOrDefault())
            it.photos = photos
            // The avatar, the session's too, follows the first photo and becomes null when the list is empty.
            it.avatar = photos.firstOrNull()?.imageUrl
            UserSession.currentAvatar = it.avatar
            submitForAudit(it)
        }
    }

    /**
     * When the switch is on, city is preferred over province. For example, an empty city with
     * province "A" shows "A". With neither set, the placeholder is shown and the switch is turned
     * off.
     */
    fun showLocationState(geoSwitch: Int) {
        if (geoSwitch == 1) {
            when {
                !city.isNullOrEmpty() -> view?.setLocation(city ?: "")
                !province.isNullOrEmpty() -> view?.setLocation(province ?: "")
                else -> {
                    view?.setLocationPlaceholder()
                    view?.turnOffLocation()
                }
            }
        } else {
            view?.setLocationPlaceholder()
        }
    }

    fun loadUserProfile() {
        // Must come first so that the bindUser call from onNext can show progress with stage
        // labels.
        buildIntegrityItems()
        // 网络加载
        ApiRepository.shared.fetchDeviceUserInfo(
        )
            .subscribeOn(Schedulers.io())
            .compose(RxTransformers.getSchedulerTransformer())
            .subscribe(object : Observer<PWUser> {
                // A failed load closes the screen, still reporting RESULT_OK.
                override fun onError(e: Throwable) {
                    view?.dismissLoading()
                    view?.setResult(Activity.RESULT_OK)
                    view?.finish()
                }

                override fun onComplete() {
                    view?.dismissLoading()
                }

                override fun onSubscribe(d: Disposable) {
                    view?.showAnimLoading(false)
                    disposables.add(d)
                }

                // The session gets the fetched user even when a draft replaces it on screen. If
                // the profile is auditing but there is no draft or it cannot be converted, the
                // fetched user is used.
                override fun onNext(t: PWUser) {
                    var userModel: PWUser = t
                    UserSession.updateUserProfile(userModel)
                    if (userModel.isAuditing) {
                        RoomDBRepository.getUserDraft()?.let { draft ->
                            UserConverter.getPWUser(draft)?.let { userModel = it }
                        }
                    } else {
                        RoomDBRepository.saveUserAndDraft(userModel)
                    }
                    user = userModel
                    bindUser(user)
                }
            })
        // 监听标签修改事件
        disposables.add(
            EventBus.getInstance().toObservable(
                RefreshUserLabels::class.java
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<RefreshUserLabels> { resultLabels ->
                    user?.userLabels?.let {
                        // editType 1 updates the own labels. Any other value updates the liked
                        // labels, passing them as refreshLabels' second argument. Nothing happens
                        // unless both user and its userLabels are non-null.
                        if (resultLabels.editType == 1) {
                            showIntegrityProgress(
                                integrityConverter?.refreshLabels(resultLabels.labels)
                                    .intOrDefault()
                            )
                            it.own = resultLabels.labels
                        } else {
                            showIntegrityProgress(
                                integrityConverter?.refreshLabels(null, resultLabels.labels)
                                    .intOrDefault()
                            )
                            it.like = resultLabels.labels
                        }
                        view?.setLabels(it)
                    }
                }, Consumer { })
        )
    }

    /**
     * When there are changes, confirmAndExit checks again and then saves.
     */
    fun saveAndExit() {
        if (hasChanges()) {
            confirmAndExit()
        } else {
            finishWithResult()
        }
    }

    fun confirmAndExit() {
        if (hasChanges()) saveProfile()
        else finishWithResult()
    }

    fun showMotto() {
        view?.openMottoEditor(user?.motto)
    }

    private fun finishWithResult() {
        clearDisposables()
        view?.setResult(Activity.RESULT_OK)
        view?.finish()
    }

    /**
     * Only birthday, geo switch, province and city are compared, because the other edits were
     * already saved through submitForAudit. While user is null, geoSwitch != null is always true,
     * so this returns true.
     */
    private fun hasChanges(): Boolean = birthday != user?.birthday || geoSwitch != user?.geoSwitch
            || province != user?.province || city != user?.city

    /**
     * 更新用户的生日以及定位信息
     */
    private fun saveProfile() {
        // Each value is sent only if it changed. The location triple is sent only when the switch
        // is on and a fix exists. For example, turning the switch off sends geoSwitch 0 with a
        // null location, province and city.
        val birthday: String? = this.birthday.takeIf { it != this.user?.birthday }
        val geoSwitch: Int? = this.geoSwitch.takeIf { it != this.user?.geoSwitch }
        val modifyLocation: Boolean = this.geoSwitch == 1 && !this.location.isNullOrEmpty()
        val location: String? = this.location.takeIf { modifyLocation }
        val province: String? = this.province.takeIf { modifyLocation }
        val city: String? = this.city.takeIf { modifyLocation }
        ApiRepository.shared.updateBirthdayGeo(
            UserSession.currentUserId,
            birthday,
            geoSwitch,
            location,
            province,
            city
        ).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onNext(t: JSONObject) {
                view?.dismissLoading()
                // With no user loaded, the screen finishes without clearing disposables or setting
                // a result.
                if (user != null) {
                    finishWithResult()
                } else {
                    view?.finish()
                }
            }

            override fun onSubscribe(d: Disposable) {
                view?.showAnimLoading(false)
                addDisposable(d)
            }

            // An API error only hides the loading state, so the screen stays open for another try.
            override fun onApiError(error: PwError) {
                view?.dismissLoading()
            }
        })
    }

    fun applyTagResult(selectLabelList: List<SubLabel>) {
        view?.apply {
            lifecycleScope.launch {
                try {
                    // The first argument is 2. Entries with labelId -1 go in the third argument
                    // and all others in the second.
                    ApiRepository.shared.saveUserLabelsSuspend(
                        2,
                        selectLabelList.filter { it.labelId != -1 }.listOrDefault(),
                        selectLabelList.filter { it.labelId == -1 }.listOrDefault()
                    )
                } catch (e: Exception) {
                    // Any failure ends the coroutine silently, leaving the session and view
                    // unchanged.
                    return@launch
                }
                val list: ArrayList<UserLabelModel> = arrayListOf()
                for (item in selectLabelList) {
                    list.add(UserLabelModel(name = item.name))
                }
                // Runs only after a successful save, which clears the session's pending sub-labels
                // and its review flag.
                UserSession.subLabels.clear()
                UserSession.inReview = false
                this@UpdateProfilePresenter.view?.setMateLabelView(list)
            }
        }
    }

    /**
     * Marks the user as auditing and saves it with a draft, which loadUserProfile later prefers
     * over the server copy.
     */
    private fun submitForAudit(user: PWUser) {
        user.isAuditing = true
        RoomDBRepository.saveUserWithDraft(user, true)
    }
}
