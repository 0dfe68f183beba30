/*
 * Works as a screen with no layout of its own: on creation it checks the busy guard, requests the
 * permission, then either opens GarrotorActivity or shows the error, and closes itself in every
 * handled case. The request's subscription is kept in disposable3 so both finish and onDestroy can
 * cancel it.
 */
package me.zennerel.call.garrotor

import android.content.Intent
import android.os.Bundle
import io.reactivex.rxjava3.disposables.Disposable
import app.callstate.CallBusyGuard
import app.rx.AppEventBus
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.event.VersionEvent
import me.zennerel.model.exception.PwError
import org.json.JSONObject

/**
 * 盲聊调度类
 *
 * 请求成功后进入盲聊页面，否则直接关闭
 */
class GarrotorDispatchActivity : BaseActivity() {

    /**
     * Set in onSubscribe and holds the in-flight permission request.
     */
    private var disposable3: Disposable? = null

    override fun finish() {
        super.finish()
        // A pending room request is cancelled when the screen closes through finish().
        disposable3?.dispose()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun dispatch() {
        val busyGuard = CallBusyGuard.checkGarroTorBusy()
        // A false busy check closes the screen without requesting the permission.
        if (!busyGuard) {
            finish()
            return
        }
        ApiRepository.shared
                .fetchGarrotorPermission(object : ToastErrorObserver<JSONObject>() {
                    override fun onSubscribe(d: Disposable) {
                        // The loading indicator appears once the request subscribes and is
                        // dismissed in onNext or onApiError.
                        showAnimLoading(false)
                        disposable3 = d
                    }

                    override fun onNext(jsonObject: JSONObject) {
                        dismissLoading()
                        // The JSON body is ignored, so any emitted value counts as success.
                        startActivity(Intent(this@GarrotorDispatchActivity, GarrotorActivity::class.java))
                        // Finishing after startActivity makes the room screen replace this one.
                        finish()
                    }

                    override fun onApiError(error: PwError) {
                        dismissLoading()
                        toast(error.msg)
                        finish()
                    }

                    override fun onComplete() {
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dispatch()
        // Posted even when the busy check has already called finish.
        AppEventBus.instance().post(VersionEvent())
    }

    override fun onDestroy() {
        disposable3?.dispose()
        super.onDestroy()
    }
}
