/*
 * Screens an outgoing call before it starts. It reads the callee id, name and anonymity flag from
 * the launching intent and asks the server what the call costs. A free call opens CallOutActivity
 * at once; a paid call goes through a price confirmation dialog and then a balance check. Control
 * runs onCreate, fetchCallPrice, then either launchCallOut, or showCallPriceDialog,
 * checkBalanceAndCall and then launchCallOut or showBalanceNotEnoughDialog. Both network requests
 * share one loading dialog held in loadingDialog2, and the branches shown end by calling finish().
 */
package me.zennerel.call.activity

import android.content.Intent
import android.os.Bundle
import app.ui.util.booleanOrDefault
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.toastShortRes
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import app.im.link.CoreServiceConnector
import app.cache.ui.LoadingDialogFragment as LoadingDialog
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.call.R
import me.zennerel.common.activity.WalletActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class CallDispatchActivity : BaseActivity() {
    /**
     * Holds only the price request's subscription, so finish() can dispose it; the settings
     * request in checkBalanceAndCall is not stored here.
     */
    private var disposable2: Disposable? = null
    var loadingDialog2: LoadingDialog? = null
    private var isAnonymous = false

    /**
     * Disposes a pending price request so its callbacks stop after the screen closes, then
     * replaces the exit animation with a fade.
     */
    override fun finish() {
        super.finish()
        disposable2?.dispose()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val calleeId = intent.getIntExtra("remoteId", 0)
        val calleeName = intent.getStringExtra("remoteName") ?: ""
        // Kept in a field because launchCallOut forwards it to CallOutActivity; the price request
        // receives it as 1 or 0.
        isAnonymous = intent.getBooleanExtra("isAnonymous", false).booleanOrDefault()
        fetchCallPrice(calleeId, calleeName, if (isAnonymous) 1 else 0)
    }

    fun showLoadingDialog() {
        // Makes repeated calls a no-op while a dialog is shown, so the two requests never stack
        // two spinners.
        if (loadingDialog2 != null) {
            return
        }
        loadingDialog2 = LoadingDialog.newInstance(0)
        loadingDialog2?.apply dialog@{
            supportFragmentManager.beginTransaction().apply {
                add(this@dialog, localClassName)
                commit()
            }
        }

        // Non-cancelable, so the user cannot back out of the spinner while a request is pending.
        loadingDialog2?.isCancelable = false
    }

    fun dismissLoadingDialog() {
        loadingDialog2?.dismiss()
        // Clearing the reference lets the next showLoadingDialog create a new dialog; with none
        // shown this does nothing.
        loadingDialog2 = null
    }

    private fun launchCallOut(calleeId: Int, calleeName: String?) {
        // When the core service is not connected, a reconnect is requested and a network toast
        // replaces the call screen; finish() runs in both cases.
        if (!CoreServiceConnector.isConnected()) {
            CoreServiceConnector.ensureConnected()
            showToastResource(R.string.network_disabled)
        } else {
            val intent = Intent(this, CallOutActivity::class.java).apply {
                putExtra("calleeId", calleeId)
                putExtra("calleeName", calleeName)
                putExtra("isAnonymous", isAnonymous)
            }
            startActivity(intent)
        }
        finish()
    }

    private fun showBalanceNotEnoughDialog() {
        dialogBuilder(this).setMessage(R.string.call_balance_is_not_enough_dialog_message2)
                .setPositiveButton(R.string.call_charge_dialog_positive) { _, _ ->
                    dismissLoadingDialog()
                    startActivity(Intent(this, WalletActivity::class.java))
                    finish()
                }
                .setNegativeButton(R.string.call_charge_dialog_negative) { _, _ ->
                    dismissLoadingDialog()
                    finish()
                }
                .setCancelable(false)
                .setOnDismissListener {
                    finish()
                }.create().apply {
                    disableAssistAndAutoFill()
                }.show()
    }

    /**
     * The same callPrice shown in the message is passed on as the minimum balance the user must
     * hold.
     */
    private fun showCallPriceDialog(remoteId: Int, remoteName: String, callPrice: Int) {
        dialogBuilder(this)
                .setMessage(getString(R.string.call_price_dialog_message, callPrice))
                .setPositiveButton(R.string.call_price_dialog_positive) { _, _ ->
                    checkBalanceAndCall(remoteId, remoteName, callPrice)
                }.setNegativeButton(R.string.cancel) { _, _ ->
                    finish()
                }.setCancelable(false)
                .create().apply {
                    disableAssistAndAutoFill()
                }.show()
    }

    private fun fetchCallPrice(remoteId: Int, remoteName: String, isAnonymous: Int) {
        // 检测当前是否正在打电话
        if (!CallBusyGuard.checkCallBusy()) {
            finish()
            return
        }

        /**
         * 获取当前用户是否可以和该 id 进行通话
         */
        ApiRepository.shared.fetchPlayRecord(remoteId, isAnonymous).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onApiError(error: PwError) {
                dismissLoadingDialog()
                finish()
            }

            // Runs before any result arrives, so the spinner is up and the disposable stored
            // before onNext or onApiError.
            override fun onSubscribe(d: Disposable) {
                showLoadingDialog()
                disposable2 = d
            }

            override fun onNext(jsonObject: JSONObject) {
                dismissLoadingDialog()
                // optInt yields 0 for a missing or non-numeric field, so {"callPrice":30} opens
                // the price dialog with 30, while {} launches the call directly.
                when (val callPrice = jsonObject.optInt("callPrice")) {
                    0 -> {//不需要付费
                        launchCallOut(remoteId, remoteName)
                    }
                    else -> {//需要付费
                        // 如果正在有通话，则给出提示
                        if (Core.isInCall()) {
                            showToastResource(R.string.call_is_busy)
                            finish()
                        } else {
                            showCallPriceDialog(remoteId, remoteName, callPrice)
                        }
                    }
                }
            }
        })
    }

    /**
     * callPlanId receives the call price from showCallPriceDialog.
     */
    private fun checkBalanceAndCall(remoteId: Int, remoteName: String, callPlanId: Int) {
        ApiRepository.shared.fetchUserSettings().subscribe(object : Observer<JSONObject> {
            override fun onSubscribe(d: Disposable) {
                showLoadingDialog()
            }

            override fun onNext(jsonObject: JSONObject) {
                dismissLoadingDialog()
                when {
                    // With price 30, a balance of 20 shows the recharge dialog, while a balance of
                    // 30 proceeds because 30 < 30 is false; a missing balance reads as 0.
                    jsonObject.optInt("balance") < callPlanId -> {
                        showBalanceNotEnoughDialog()
                    }
                    else -> {
                        launchCallOut(remoteId, remoteName)
                    }
                }
            }

            override fun onComplete() {}

            // Any failure closes the spinner, shows a toast through the application context and
            // ends the activity.
            override fun onError(e: Throwable) {
                dismissLoadingDialog()
                toastShortRes(Core.appContext(), R.string.call_fail)
                finish()
            }
        })
    }
}
