/*
 * Ignores both outcomes of a TIMCallBack; errors are neither logged nor rethrown.
 */
package me.zennerel.live.service

import com.tencent.imsdk.TIMCallBack

internal class EmptyTimCallback : TIMCallBack {
    override fun onError(code: Int, desc: String) {}
    override fun onSuccess() {}
}
