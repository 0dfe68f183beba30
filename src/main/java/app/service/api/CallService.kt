/*
 * Declares the call feature's entry points: opening the call records, call log and settings
 * screens, and starting a call from a context with a caller id, from a bundle with a record id, or
 * from an activity.
 */
package app.service.api

import android.app.Activity
import android.content.Context
import android.os.Bundle

interface CallService {

    /**
     * 打开通话记录界面
     */
    fun openCallRecords(context: Context)

    /**
     * 通话设置
     */
    fun openCallSettings(context: Context, requestCode: Int)

    /**
     * 发起通话
     * @param hidden 是否隐藏大厅界面
     */
    fun openCallDispatchActivity(context: Context, caller: Int, callee: String, hidden: Boolean = false)

    fun startCallWithBundle(context: Context, bundle: Bundle, recordId: Int)

    fun startCall(activity: Activity, caller: String, callerType: Int, callType: Int)

    companion object Holder

    fun openCallLog(context: Context)
}
