/*
 * Implements the live service's navigation calls by starting the live screens with intents and
 * passing the caller's bundles or extras through unchanged. Entering a room by id first fetches
 * the room info in the caller's lifecycle scope and hands it to the launcher, which decides
 * whether to start. The other entries start activities directly. When closing, or when asked to
 * before a new room opens, the running live room is found on the activity stack and told to exit.
 */
package app.live.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.callstate.Core
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.live.launcher.LiveLauncher
import app.service.api.LiveService
import app.ui.util.toastShort
import kotlinx.coroutines.launch
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.live.activity.LiveBillboardActivity
import me.zennerel.live.activity.LiveEndedActivity
import me.zennerel.live.activity.LiveRedEnvelopeActivity
import me.zennerel.live.activity.LiveStatisticActivity
import me.zennerel.model.data.live.LiveFromEnum

class LiveNavigator : LiveService {

    override fun openLiveActivityWithCallback(activity: AppCompatActivity,
                                              liveId: String,
                                              source: String?,
                                              fromEnum: LiveFromEnum?,
                                              sourceIndex: Int?,
                                              listPosition: Int?,
                                              auditing: Boolean?,
                                              onError: (Exception) -> Unit) {
        // The coroutine is tied to the activity's lifecycle, so the fetch and start are cancelled
        // if the activity is destroyed.
        activity.lifecycleScope.launch {
            try {
                val liveRoomInfo = ApiRepository.fetchLiveSuspend(liveId)
                // Only non-null arguments override the launcher's values, and nulls leave its
                // defaults in place.
                LiveLauncher.withLiveInfo(liveRoomInfo).apply {
                    source?.let {
                        this.source = it
                    }
                    sourceIndex?.let {
                        this.sourceIndex = it
                    }
                    listPosition?.let {
                        this.listPosition = it
                    }
                    auditing?.let {
                        this.auditing = it
                    }
                    fromEnum?.let {
                        this.fromEnum = it
                    }
                    startIfAllowed(activity)
                }
            } catch (e: Exception) {
                // Any failure in the fetch or start shows a short toast, then the caller's onError
                // receives the exception.
                activity.toastShort { Core.contextStr.getString(R.string.live_enter_fail) }
                onError(e)
            }
        }
    }

    override fun openLiveFromActivity(activity: Activity, targetPage: Int) {
        val intent = Intent(activity, LiveBillboardActivity::class.java)
        // Passed under the key "targetPage", which the receiving screen must read with the same
        // key.
        intent.putExtra("targetPage", targetPage)
        activity.startActivity(intent)
    }

    override fun openLiveWithBundle(activity: Activity, bundle: Bundle, requestCode: Int) {
        val intent: Intent = Intent(activity, LiveRedEnvelopeActivity::class.java)
        intent.putExtras(bundle)
        // The red envelope screen is started for a result, which is delivered back to this
        // activity with requestCode.
        activity.startActivityForResult(intent, requestCode)
    }

    override fun closeLive() {
        // Does nothing when no live activity is on the stack or it has no presenter.
        Core.activityStack.findActivity(LiveActivity::class.java)?.presenter?.exitRoom()
    }

    override fun openLiveActivity(context: Context, bundle: Bundle, flags: Int, roomId: Int?, exitCurrent: Boolean) {
        // A null roomId skips the history record, and the room is still opened.
        roomId?.let {
            RoomDBRepository.addLiveRoomHistory(it)
        }
        //Exit the current live room
        if (exitCurrent) {
            Core.activityStack.findActivity(LiveActivity::class.java)?.apply {
                this.presenter?.exitRoom()
            }
        }
        //Open new live room
        val intent = Intent(context, LiveActivity::class.java)
        intent.putExtras(bundle)
        // -1 means no extra flags. Any other value, such as FLAG_ACTIVITY_NEW_TASK, is added to
        // the intent.
        if (flags != -1) {
            intent.addFlags(flags)
        }
        context.startActivity(intent)
    }

    override fun openLiveRoomList(context: Context, bundle: Bundle) {
        val intent = Intent(context, LiveStatisticActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    override fun openLiveFromContext(context: Context, bundle: Bundle) {
        val intent: Intent = Intent(context, LiveEndedActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }
}
