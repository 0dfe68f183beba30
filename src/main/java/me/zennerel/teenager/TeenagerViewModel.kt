/*
 * Runs the teenager-mode server calls, each through launch with its own LoadStatus LiveData, and
 * publishes each response on a matching result LiveData. The password calls then update the local
 * flags in AppSettings2: setting a password enables the mode and stamps the show time, while reset
 * and shutdown disable it. These writes come after the awaited call, so a call that throws leaves
 * the settings unchanged.
 */
package me.zennerel.teenager

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.clock.ServerClock
import app.http.repository.coroutines.VerifyTeenagerPasswordCall
import app.http.repository.coroutines.getTeenagerRecommends
import app.http.repository.coroutines.resetTeenagerPassword
import app.http.repository.coroutines.setTeenagerPassword
import app.http.repository.coroutines.shutDownTeenagerMode
import app.settings.AppSettings2
import app.ui.util.withValue
import com.google.gson.JsonObject
import me.zennerel.model.data.teenager.TeenagerRecommends

class TeenagerViewModel : BaseViewModel() {
    /**
     * Each state LiveData is created on first access and starts from a fresh LoadStatus.
     */
    val setPasswordState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
    val setPasswordResult by lazy { MutableLiveData<JsonObject>() }
    val resetPasswordState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
    val resetPasswordResult by lazy { MutableLiveData<JsonObject>() }
    val shutDownState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
    val shutDownResult by lazy { MutableLiveData<JsonObject>() }
    val verifyPasswordState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
    val verifyPasswordResult by lazy { MutableLiveData<JsonObject>() }

    val homepageState by lazy { MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) } }
    val recommends by lazy { MutableLiveData<TeenagerRecommends>() }

    fun resetPassword(uid: String) = launch(resetPasswordState) {
        // uid.toInt() throws for a non-numeric uid, before any request is sent.
        resetPasswordResult.value = resetTeenagerPassword(uid.toInt())

        AppSettings2.instance.teenagerModeEnable = false
        AppSettings2.instance.teenagerTime = 0
    }

    fun setPassword(password: String) = launch(setPasswordState) {
        setPasswordResult.value = setTeenagerPassword(password)

        AppSettings2.instance.teenagerModeEnable = true
        AppSettings2.instance.teenagerTime = 0
        // Stamping the show time with now makes TeenagerTimeUtil.isSameDay() return true for the
        // rest of that server day.
        AppSettings2.instance.teenagerShowTime = ServerClock.now()
    }

    fun shutDown(password: String) = launch(shutDownState) {
        shutDownResult.value = shutDownTeenagerMode(password)

        AppSettings2.instance.teenagerModeEnable = false
        AppSettings2.instance.teenagerTime = 0
        // Unlike reset, shutdown also zeroes the show time.
        AppSettings2.instance.teenagerShowTime = 0
    }

    fun verifyPassword(password: String) = launch(verifyPasswordState) {
        // Verification only publishes the response and changes no local setting.
        verifyPasswordResult.value = VerifyTeenagerPasswordCall(password)()
    }

    fun getHomepageData() = launch(homepageState) {
        recommends.value = getTeenagerRecommends()
    }
}
