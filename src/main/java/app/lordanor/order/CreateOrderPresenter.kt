/*
 * Drives an order-creation screen: it reads the target user and skill from the launching intent,
 * loads that user's skill detail and the account balance, and lets the user pick a skill, adjust a
 * quantity and submit. Network calls go through ApiRepository.shared, register their disposables
 * with the presenter and report back through weakView, which may be gone, so every view call is
 * null-safe. bindSkillDetail and bindSkill set skill, maxCount and count, which the counter
 * methods and submitOrder then read. submitOrder does nothing until a skill has been bound.
 */
package app.lordanor.order

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.cache.base.BasePresenter
import app.service.ServiceRegistry
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.logException
import app.ui.util.orDefault
import app.db.RoomDBRepository
import app.rx.EventBus
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.download.DateUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.common.activity.WalletActivity
import me.zennerel.model.data.lordanor.LordanorSkillDetail
import me.zennerel.model.data.lordanor.LordanorSubmitOrderResult
import me.zennerel.model.data.lordanor.Skill
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.event.ChargeEvent
import me.zennerel.model.exception.PwError
import me.zennerel.lordanor.R
import me.zennerel.lordanor.order.LordanorCreateOrderActivity
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class CreateOrderPresenter(activity: LordanorCreateOrderActivity) : BasePresenter<LordanorCreateOrderActivity>(activity) {

    var userId = 0
    var skillId: String? = null
    var skill: Skill? = null
    var skillDetail: LordanorSkillDetail? = null
    /**
     * Order start time in milliseconds; 0 means not chosen yet, and bindSkillDetail fills it only
     * while it is still 0, so reloading the skill detail keeps the earlier time.
     */
    var startTimeMillis = 0L
    var sourceId = 0

    private var countdownDisposable: Disposable? = null
    /**
     * Quantity bounds: count stays between 1 and maxCount. Both start at 1, so the counter cannot
     * move until bindSkill sets maxCount.
     */
    var maxCount = 1
    var count = 1

    // Repeats the count change every 100 ms until a limit is reached
    fun startCountdown(increase: Boolean) {
        // Stops any running repeat first, so only one interval drives the count at a time.
        cancelCountdown()
        countdownDisposable = Observable.interval(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { 
                        // A false return means a limit toast was shown, and that ends the repeat;
                        // e.g. with maxCount 3 and count 2, the first tick raises count to 3 and
                        // the next returns false and cancels.
                        if (if (increase) !increaseCount() else !decreaseCount()) {
                            cancelCountdown()
                        }
                    },
                    ErrorConsumer
                )
    }

    /**
     * Shared error handler for the interval subscription; it only logs.
     */
    object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logException(t)
        }
    }

    fun cancelCountdown() {
        val disposable = countdownDisposable
        if (disposable != null && !disposable.isDisposed) {
            countdownDisposable?.dispose()
        }
        // Cleared even when the handle was already disposed, so the next startCountdown sees no
        // stale handle.
        countdownDisposable = null
    }

    fun increaseCount() : Boolean {
        // An equality check is enough because count moves by one at a time and bindSkill clamps it
        // to maxCount; for an unlimited skill, maxCount is Int.MAX_VALUE.
        if (count == maxCount) {
            weakView?.showToastResource(R.string.lordanor_order_count_max)
            return false
        }
        weakView?.apply {
            count = count.inc()
            updateCount(count, skill?.charge, maxCount)
        }
        return true
    }

    fun decreaseCount() : Boolean {
        // 1 is the floor; the toast and the false return also stop a running decrease repeat.
        if (count == 1) {
            weakView?.showToastResource(R.string.lordanor_order_count_min)
            return false
        }
        weakView?.apply {
            count = count.dec()
            updateCount(count, skill?.charge, maxCount)
        }
        return true
    }

    fun refreshPrice() {
        weakView?.apply {
            // Shows the locally stored balance, which serves as the fallback when the settings
            // request fails.
            showBalance(RoomDBRepository.getUserBalance())
        }
    }

    fun fetchBalance() {
        // Turns on automatic exchange on the server and only toggles the loading indicator; the
        // response body is not read.
        ApiRepository.shared
                .setAutoExchange(true)
                .subscribe(object : ApiErrorObserver<JSONObject>() {
                    override fun onApiError(error: PwError) {
                        weakView?.dismissLoading()
                    }

                    override fun onNext(t: JSONObject) {
                        weakView?.dismissLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        weakView?.showAnimLoading(false)
                    }
                })
    }

    fun readIntent() {
        weakView?.apply {
            intent?.let {
                // The qualified receiver writes the presenter's fields from inside the view's
                // apply block. Missing extras leave userId and sourceId at 0 and skillId null.
                this@CreateOrderPresenter.userId = it.getIntExtra("userId", 0)
                this@CreateOrderPresenter.skillId = it.getStringExtra("skillId")
                this@CreateOrderPresenter.sourceId = it.getIntExtra("sourceId", 0)
            }
        }

        // Without a user nothing can be loaded; otherwise the skill detail and the balance are
        // requested side by side.
        if (userId == 0) {
            weakView?.showToastResource(R.string.lordanor_order_init_error)
            return
        }
        loadSkillDetail(userId)
        loadBalance()
    }

    fun submitOrder() {
        skill?.run {
            // Inside skill?.run, skillId resolves to the bound Skill's own id, not the one from
            // the intent, and the whole submit is skipped when no skill is bound.
            val skillId = skillId ?: return
            val priceUnit = skill?.charge?.unitPrice.orDefault()
            val noteText = weakView?.getNoteText()
            // The start time is sent in seconds, e.g. 1800000 ms becomes 1800; count is qualified
            // so it reads the presenter's quantity.
            ApiRepository.shared.submitLordanorOrder(userId, skillId, sourceId, priceUnit, this@CreateOrderPresenter.count,
                    startTimeMillis/1000, noteText.orDefault()).subscribe(object : ToastErrorObserver<LordanorSubmitOrderResult>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    weakView?.showAnimLoading(false)
                }

                override fun onNext(result: LordanorSubmitOrderResult) {
                    weakView?.apply {
                        dismissLoading()
                        showToastResource(R.string.lordanor_order_submit)
                        // When a chat service is registered, the user is taken to a chat with the
                        // ordered-for user before the screen closes.
                        ServiceRegistry.ServiceLocator.chatService()?.let {
                            val user = PWUser()
                            // The presenter's userId: inside apply, a bare userId is the Context's own (0).
                            user.userId = this@CreateOrderPresenter.userId
                            user.name = skillDetail?.user?.name
                            it.openChatActivity(this, user, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
                        finish()
                    }
                }

                override fun onApiError(error: PwError) {
                    weakView?.dismissLoading()
                    // Three error codes map to a view dialog or a skill-detail reload; any other
                    // code only dismisses loading.
                    when(error.code) {
                        40003 -> weakView?.showBalanceNotEnoughDialog()
                        40004 -> weakView?.showAutoExchangeDialog()
                        42001 -> reloadSkillDetail()
                    }
                }
            })
        }
    }

    fun loadBalance() {
        ApiRepository.shared.fetchUserSettings()
            .subscribe(object : Observer<JSONObject> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(jsonObject: JSONObject) {
                    // optLong yields 0 when the field is missing, and that 0 is then shown and
                    // stored as the balance.
                    val balance = jsonObject.optLong("balance")
                    weakView?.showBalance(balance)
                    updateBalance(balance)
                }

                override fun onError(e: Throwable) {
                    // On failure the cached balance is shown instead.
                    refreshPrice()
                }
            })
    }

    fun showSkillPicker() {
        val skills = skillDetail?.skills?.map { it.name }
        // The picker only appears for two or more skills; a null, empty or single-entry list
        // returns.
        if (skills?.isNotEmpty() != true || skills.size == 1) {
            return
        }
        weakView?.run {
            val dialog: AlertDialog = dialogBuilder(this)
                    .setTitle(R.string.dialog_next_title)
                    .setItems(skills.toTypedArray(), object :DialogInterface.OnClickListener{
                        override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                            // which indexes the same list the names were mapped from, so the
                            // positions match.
                            skillDetail?.skills?.get(which)?.let {
                                this@CreateOrderPresenter.bindSkill(it)
                            }
                        }
                    })
                    .create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        }
    }

    fun openWallet() {
        weakView?.apply {
            startActivity(Intent(this, WalletActivity::class.java))
        }
    }

    private fun reloadSkillDetail() {
        loadSkillDetail(userId)
    }

    /**
     *  更新下本地缓存的余额
     */
    private fun updateBalance(balance: Long) {
        RoomDBRepository.updateUserBalance(balance = balance)
        // Posting ChargeEvent lets other subscribers pick up the new balance once the local store
        // is updated.
        EventBus.getDefault().post(ChargeEvent(balance))
    }

    private fun loadSkillDetail(userId: Int) {
        ApiRepository.shared.fetchSkillDetail(userId)
                .subscribe(object : ToastErrorObserver<LordanorSkillDetail>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        weakView?.showAnimLoading(false)
                    }

                    override fun onNext(detail: LordanorSkillDetail) {
                        weakView?.dismissLoading()
                        bindSkillDetail(detail)
                    }

                    override fun onApiError(error: PwError) {
                        weakView?.dismissLoading()
                    }
                })
    }

    private fun bindSkillDetail(detail: LordanorSkillDetail?) {
        if (detail == null) {
            return
        }
        if (startTimeMillis == 0L) {
            startTimeMillis = DateUtil.getNextQuarterHourMillis()
        }
        skillDetail = detail
        val user = detail.user
        if (user != null) {
            weakView?.setUserView(user)
        }
        val skills = detail.skills
        if (skills != null) {
            // Prefers the skill whose id matches skillId, else the first one; an empty list leaves
            // the current skill as it was.
            val skill = skills.firstOrNull { it.skillId == skillId }
            if (skill != null) {
                bindSkill(skill)
            } else if (skills.isNotEmpty()) {
                bindSkill(skills.first())
            }
        }
    }

    private fun bindSkill(skill: Skill) {
        this@CreateOrderPresenter.skill = skill
        // A maximum of -1 means no limit. count is then lowered to fit, e.g. count 5 with maximum
        // 3 becomes 3.
        maxCount = if (skill.maximum == -1) Int.MAX_VALUE else skill.maximum
        count = count.coerceAtMost(maxCount)
        weakView?.apply {
            bindSkill(skill)
            updateCount(count, skill.charge, maxCount)
        }
    }
}
