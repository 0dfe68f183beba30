/*
 * Implements CallService by turning each request into an explicit Intent that opens one screen of
 * the call module, with the request's arguments passed as Intent extras. The methods are
 * independent and share no state. Only startCall returns a result to its caller, through
 * startActivityForResult with the given request code. Only startCall checks its input: a blank
 * callId or a userId of 0 is logged as an exception and nothing is started.
 */
package app.call.nav

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.service.api.CallService
import app.ui.util.LogUtil
import me.zennerel.call.activity.CallDispatchActivity
import me.zennerel.call.activity.CallInActivity
import me.zennerel.call.garrotor.GarrotorDispatchActivity
import me.zennerel.call.history.CallHistoryActivity
import me.zennerel.call.history.CallMindActivity
import me.zennerel.cyrotix.activity.CyroTixActivity

class CallNavigator : CallService {
    /**
     * Both ids must be usable before the screen opens; otherwise no activity starts, so the
     * caller's onActivityResult for requestCode never fires.
     */
    override fun startCall(activity: Activity, callId: String, userId: Int, requestCode: Int) {
        if (callId.isNotBlank() && userId != 0){
            Intent(activity, CallMindActivity::class.java).apply {
                putExtra("targetCallId", callId)
                putExtra("targetUserId", userId)
                activity.startActivityForResult(this, requestCode)
            }
        }else{
            LogUtil.logException(Exception("callId must be not blank,userId must be not blank,your callId is $callId,userId is $userId"))
        }
    }

    override fun openCallRecords(context: Context) {
        context?.startActivity(Intent(context, CallHistoryActivity::class.java))
            ?: LogUtil.logException(Exception("openCallHistory context null"))
    }

    /**
     * The user id goes under the key "remoteId", so the receiving screen must read it by that
     * name, not "userId".
     */
    override fun openCallSettings(context: Context, userId: Int) {
        val intent = Intent(context, CyroTixActivity::class.java).apply {
            putExtra("remoteId", userId)
        }
        context.startActivity(intent)
    }

    /**
     * The whole bundle travels as the single extra "bd"; a flags value of -1 means no flags, and
     * any other value is OR-ed into the Intent's flags.
     */
    override fun startCallWithBundle(context: Context, bd: Bundle, flags: Int) {
        Intent(context, CallInActivity::class.java).apply {
            putExtra("bd", bd)

            if (flags != -1){
                addFlags(flags)
            }
            context.startActivity(this)
        }
    }

    override fun openCallLog(context: Context) {
        context.startActivity(
            Intent(context, GarrotorDispatchActivity::class.java)
        )
    }

    override fun openCallDispatchActivity(
        context: Context,
        remoteId: Int,
        remoteName: String,
        isAnonymous: Boolean
    ) {
        // The receiving screen reads these three extras by exactly these key names.
        Intent(context, CallDispatchActivity::class.java).apply {
            putExtra("remoteId", remoteId)
            putExtra("remoteName", remoteName)
            putExtra("isAnonymous", isAnonymous)
            context.startActivity(this)
        }
    }
}
