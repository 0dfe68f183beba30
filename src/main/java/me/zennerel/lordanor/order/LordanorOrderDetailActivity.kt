package me.zennerel.lordanor.order

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.service.ServiceRegistry
import app.feed.launch.DetailLauncher
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.lordanor.Bad
import me.zennerel.model.data.lordanor.Good
import me.zennerel.model.data.lordanor.Lordanor
import me.zennerel.model.data.lordanor.LordanorOrderDetail
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.UserRelationship

class LordanorOrderDetailActivity : BaseActivity() {

    // Dialog buttons that only report the click to analytics
    object TrackDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            SensorsDataAutoTrackHelper.trackDialog(di, i)
        }
    }

    object TrackDialogClickListener2 : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            SensorsDataAutoTrackHelper.trackDialog(di, i)
        }
    }

    object TrackDialogClickListener3 : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            SensorsDataAutoTrackHelper.trackDialog(di, i)
        }
    }

    /**
     * Flips the tag's selected state in place and restyles it; the clicked view must be a TextView
     * or the cast throws.
     */
    class GoodToggleClickAction(
            private val good: Good,
            private val activity: LordanorOrderDetailActivity
    ) : (View) -> Unit {
        override fun invoke(tg: View) {
            good.check = !good.check
            activity.setTagStyle(tg as TextView, good.check)
        }
    }

    class BadToggleClickAction(
            private val bad: Bad,
            private val activity: LordanorOrderDetailActivity
    ) : (View) -> Unit {
        override fun invoke(tg: View) {
            bad.check = !bad.check
            activity.setTagStyle(tg as TextView, bad.check)
        }
    }

    /**
     * Opens the lordanor's detail page, tagged as coming from a lordanor order.
     */
    class ShareOrderClickAction(
            private val lordanor: Lordanor,
            private val activity: LordanorOrderDetailActivity,
            detail: LordanorOrderDetail
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            DetailLauncher.from(activity).apply {
                setTuid(lordanor.userId)
                setFrom("lordanor_order")
                setGreetingSource("陪玩订单")
            }.launchActivity()
        }
    }

    /**
     * Opens a chat with the lordanor marked as a stranger; if no IM service is registered, nothing
     * happens.
     */
    class ChatWithStrangerClickAction(
            private val lordanor: Lordanor,
            private val activity: LordanorOrderDetailActivity,
            detail: LordanorOrderDetail
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            PWUser().apply {
                userId = lordanor.userId
                name = lordanor.name
                avatar = lordanor.avatar
                relationship = UserRelationship.STRANGE.value
            }.also {
                // FLAG_ACTIVITY_CLEAR_TOP reuses an open chat screen instead of stacking another
                // copy.
                ServiceRegistry.getImService()?.openChatActivity(activity, it, Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
