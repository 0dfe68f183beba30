/*
 * Implements LordanorService by turning each request into a direct Activity start, a fragment
 * dialog added through the activity's FragmentManager, or a network check that is followed by
 * navigation. The only state kept across calls is the requesting flag. That flag lets just one
 * common settings fetch run at a time from openLordanorFromActivity. Each dialog method builds its
 * fragment and stores the caller's callback on it before committing the transaction. Intents carry
 * only ids as extras.
 */
package app.databinding2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.service.api.LordanorService
import app.ui.util.toastShort
import app.callstate.Core
import app.callstate.UserSession
import app.rx.EventBus
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.permission2.requestPermissionWithGuideAndSetting
import app.download.DateUtil
import lordanor.room.list.LordanorListDialog
import app.lordanor.order.CommentDialogFragment
import app.lordanor.order.LordanorCoinsDialog
import app.lordanor.order.SendCoinsDialog
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.event.FeedbackReadEvent
import me.zennerel.lordanor.R
import me.zennerel.lordanor.order.LordanorCreateOrderActivity
import me.zennerel.lordanor.order.LordanorOrderDetailActivity
import me.zennerel.lordanor.order.list.LordanorOrderListActivity
import me.zennerel.lordanor.room.LordanorRoomActivity
import me.zennerel.lordanor.skill.activity.LordanorSkillDetailActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Routes lordanor requests to their screens and dialogs. Each extra key written here is the name
 * the target screen is started with.
 */
class LordanorNavigator : LordanorService {

    /**
     * 防止重复请求设置
     */
    private var requesting = false



    /**
     * The order id is passed through unchecked, so an empty id still starts the detail screen.
     */
    override fun openLordanorByUser(context: Context, orderId: String) {
        context.startActivity(Intent(context, LordanorOrderDetailActivity::class.java).apply {
            putExtra("orderId", orderId)
        })
    }

    override fun openLordanorWithName(activity: Activity, orderId: String) {
        // Activities that are not a BaseActivity get no response at all.
        if (activity is BaseActivity) {
            // Requests the camera permission through the activity helper. One lambda calls this
            // same method again, and the other fills in feedback context and opens the feedback
            // screen.
            activity.requestPermissionWithGuideAndSetting(Manifest.permission.CAMERA, { openLordanorWithName(activity, orderId) }, {
                // If any put throws, the keys added before it stay and the rest are skipped. The
                // partly filled object is still handed to FeedbackAPI.
                val appExtInfo = JSONObject()
                try {
                    appExtInfo.put("userId", UserSession.currentUserId)
                    appExtInfo.put("orderId", orderId)
                    appExtInfo.put("loginTime", DateUtil.formatDateTime(System.currentTimeMillis()))
                    appExtInfo.put("visitPath", activity.getString(R.string.lordanor_order_appeal_path))
                } catch (e: JSONException) {
                }

                FeedbackAPI.setAppExtInfo(appExtInfo)
                FeedbackAPI.openFeedbackActivity()
                EventBus.getDefault().post(FeedbackReadEvent())
            })
        }
    }

    override fun openLordanorFromActivity(activity: Activity) {
        // Returns at once while an earlier settings fetch is pending, so rapid taps start at most
        // one request. The flag is cleared in both the success and the error callback, and that is
        // what lets the next call through.
        if (requesting) {
            return
        }
        requesting = true
        ApiRepository.shared.fetchCommonSettings().subscribe({
            requesting = false
            // Skips navigation and toasts once the activity is finishing, because the response can
            // arrive after the user has left.
            if (activity.isFinishing) {
                return@subscribe
            }
            // The room opens only when the fetched settings enable it. Otherwise, and on any fetch
            // error, the same disable message is shown.
            if (it.lordanorSwitch) {
                activity.startActivity(Intent(activity, LordanorRoomActivity::class.java))
            } else {
                activity.toastShort { activity.getString(R.string.lordanor_disable) }
            }
        }, {
            requesting = false
            if (activity.isFinishing) {
                return@subscribe
            }
            activity.toastShort { activity.getString(R.string.lordanor_disable) }
        })
    }

    /**
     * 显示陪玩列表弹窗，已显示的同类弹窗会先关闭
     * @param liveId 直播间ID
     */
    override fun showLordanorResultDialog(activity: AppCompatActivity, liveId: String,
                                          onPortraitClick: (Int) -> Unit,
                                          onTakeOrder: (Int, String, Int) -> Unit,
                                          onSkillClick: (Int, String) -> Unit) {
        with(LordanorListDialog.newInstance(liveId, onPortraitClick, onTakeOrder, onSkillClick)) {
            activity.supportFragmentManager.beginTransaction().apply {
                // Closes any LordanorListDialog already shown, so at most one list dialog is added
                // by this method.
                activity.supportFragmentManager.fragments.forEach {
                    if (it is LordanorListDialog) {
                        it.dismiss()
                    }
                }
                // The dialog is added with its class name as tag.
                add(this@with, this@with.javaClass.name)
                commit()
            }
        }
    }

    /**
     * userId is put as an Int and skillId as a String, so the detail screen must read them with
     * matching getters.
     */
    override fun openLordanorOrderByStatus(context: Context, userId: Int, skillId: String) {
        context.startActivity(Intent(context, LordanorSkillDetailActivity::class.java).apply {
            putExtra("skillId", skillId)
            putExtra("userId", userId)
        })
    }

    override fun openLordanorOrderWithCallback(context: Context, userId: Int, skillId: String,
                                               sourceId:Int,
                                               callback: (Disposable) -> Unit) {
        // Fetches the skill order JSON first. Its body is never read, and only a successful
        // emission leads to the create order screen.
        ApiRepository.shared.fetchSkillOrderJson(userId, skillId).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                // Hands the subscription to the caller so it can cancel the request, for example
                // when its screen closes.
                callback?.invoke(d)
            }

            override fun onNext(json: JSONObject) {

                context.startActivity(Intent(context, LordanorCreateOrderActivity::class.java).apply {
                    putExtra("userId", userId)
                    putExtra("skillId", skillId)
                    putExtra("sourceId", sourceId)
                })
            }

            // Supplies the string resource used as this observer's default error message, read
            // through the app-wide context in Core.
            override val defaultErrorMessage: String get() {
                return Core.contextStr.getString(R.string.lordanor_skill_no_exist)
            }
        })

    }

    override fun showLordanorConfirmDialog(activity: AppCompatActivity, orderId: String, skillId: String, success: () -> Unit) {
        with(CommentDialogFragment.FACTORY.newInstance(orderId, skillId)) {
            // The callback is set before commit, so the dialog already holds it when attached.
            // commit only schedules the add and does not run it at once.
            this.success = success
            activity.supportFragmentManager.beginTransaction().apply {
                add(this@with, this@with.javaClass.name)
                commit()
            }
        }
    }

    override fun showLordanorCoinsDialogFragment(activity: AppCompatActivity, userId: Int, orderId: String, callback: ((Int) -> Unit)?) {
        with(LordanorCoinsDialog.newInstance(userId, orderId)) {
            // The callback may be null, in which case the dialog gets no success listener.
            this.success = callback
            activity.supportFragmentManager.beginTransaction().apply {
                add(this@with, this@with.javaClass.name)
                commit()
            }
        }
    }

    override fun showLordanorDialog(activity: AppCompatActivity, userId: Int, orderId: String, success: () -> Unit) {
        // Unlike the list dialog, earlier instances are not dismissed first, so each call adds a
        // new SendCoinsDialog.
        with(SendCoinsDialog.create(userId, orderId)) {
            this.successCallback = success
            activity.supportFragmentManager.beginTransaction().apply {
                add(this@with, this@with.javaClass.name)
                commit()
            }
        }
    }

    /**
     * role goes through unchecked as an Int extra, so the list screen must read it as an Int.
     */
    override fun openLordanorOrderList(context: Context, role: Int) {
        context.startActivity(Intent(context, LordanorOrderListActivity::class.java).apply {
            putExtra("role", role)
        })
    }

}
