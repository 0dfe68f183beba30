/*
 * Logs the message content when a TIM send succeeds; on failure it logs only the error code and
 * drops the description.
 */
package me.zennerel.live.service

import app.ui.util.LogUtil
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

internal class SendMessageCallback(private val content: String) : TIMValueCallBack<TIMMessage> {
    override fun onSuccess(msg: TIMMessage) {
        LogUtil.logInfo("sendTimMessage onSuccess : $content")
    }
    override fun onError(code: Int, desc: String) {
        LogUtil.logError("sendTimMessage onError code : $code")
    }
}
