/*
 * Logs the result of a TIM group delete call: an error with its code and description, or success
 * as a trace line.
 */
package me.zennerel.live.service

import app.ui.util.LogUtil
import com.tencent.imsdk.TIMCallBack

internal class GroupDeleteCallback : TIMCallBack {
    override fun onError(code: Int, desc: String) {
        LogUtil.logError("live delete tim group onError : $code, $desc")
    }
    override fun onSuccess() {
        LogUtil.logTrace("live delete tim group onSuccess")
    }
}
