/*
 * Handles the result of joining a live room's group chat for a LiveRoomService held only weakly.
 * Whenever the service is gone or isKeepAlive is set, no room data is loaded after logging. On
 * success, and for an owner whose error code is 10013, it fetches the group conversation for
 * liveId and loads history and red envelopes. Guests also send the airborne message and bump the
 * view count.
 */
package app.share.platform

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import app.ui.util.LogUtil
import app.ui.util.stringOrDefault
import app.ui.util.toastLong
import me.zennerel.live.R
import me.zennerel.live.service.LiveRoomService
import java.lang.ref.WeakReference

/**
 * The weak reference means this callback does not keep the service from being collected, and both
 * callbacks skip their work if it is gone.
 */
class TimChatRoomJoinCallback(service: LiveRoomService, private val isOwner: Boolean) : TIMCallBack {
    private val weakReference = WeakReference(service)

    override fun onError(code: Int, desc: String?) {
        if (isOwner) {
            LogUtil.logError("live ownerJoinTimChatRoom error : $code")
        } else {
            LogUtil.logError("live guestJoinTimChatRoom error : $code")
        }
        LogUtil.logException(java.lang.IllegalStateException("live join tim group error: $code"))
        weakReference.get()?.apply {
            if (isKeepAlive) {
                return
            }
            // This owner case follows the success path but skips the guest-only calls. Any other
            // error shows the join-error toast.
            if (isOwner && code == 10013) {
                timConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, liveInfo.liveId)
                loadTimHistory()
                loadRedEnvelope(stringOrDefault(liveInfo.liveId))
            } else toastLong(R.string.live_join_tim_room_error)
        }
    }

    override fun onSuccess() {
        weakReference.get()?.apply {
            if (isKeepAlive) return
            timConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, liveInfo.liveId)
            if (isOwner) {
                LogUtil.logInfo("live ownerJoinTimChatRoom success")
            } else {
                LogUtil.logInfo("live guestJoinTimChatRoom success")
                sendAirborneMessage()
                incrementViewCount()
            }
            loadTimHistory()
            loadRedEnvelope(stringOrDefault(liveInfo.liveId))
        }
    }
}
