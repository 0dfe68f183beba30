/*
 * Logs the result of a TIM room quit call: an error with its code and description, or success as a
 * trace line.
 */
package me.zennerel.live.service

import app.ui.util.LogUtil
import com.tencent.imsdk.TIMCallBack

internal class RoomQuitCallback : TIMCallBack {
    override fun onError(code: Int, desc: String) {
        LogUtil.logError("live quit tim broom onError :  $code, $desc")
    }
    override fun onSuccess() {
        LogUtil.logTrace("live quit tim broom onSuccess")
    }
}
