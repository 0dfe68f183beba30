/*
 * Logs the command text when a TIM send succeeds; on failure it logs only the error code and drops
 * the description.
 */
package me.zennerel.live.service

import app.ui.util.LogUtil
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

internal class SendCommandCallback(private val command: String) : TIMValueCallBack<TIMMessage> {
    override fun onSuccess(msg: TIMMessage) {
        LogUtil.logInfo("sendTimCommand onSuccess : $command")
    }
    override fun onError(code: Int, desc: String) {
        LogUtil.logError("sendTimCommand onError code : $code")
    }
}
