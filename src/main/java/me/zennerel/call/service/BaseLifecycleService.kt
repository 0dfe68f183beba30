/*
 * Gives lifecycle services a launch helper that runs a suspend block in lifecycleScope. The block
 * is skipped when there is no network and is cancelled after a timeout, and any failure is logged
 * rather than rethrown.
 */
package me.zennerel.call.service

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.ui.util.LogUtil
import app.callstate.Core
import core.error.ErrorException
import app.network2.NetworkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import me.zennerel.core.R

open class BaseLifecycleService : LifecycleService() {

    fun launch(
        timeout: Long = 10000,
        block: suspend CoroutineScope.() -> Unit
    ) = lifecycleScope.launch {
        try {
            if (!NetworkManager.isNetworkConnected(Core.context)) {
                throw ErrorException(Core.contextStr.getString(R.string.http_no))
            }
            // withTimeout throws TimeoutCancellationException after timeout ms (10000 by default),
            // and the catch below logs it like any other Exception.
            withTimeout(timeout) {
                block.invoke(this)
            }
        } catch (e: Exception) {
            LogUtil.logError("launch: $block", e)
        }
    }
}
