package me.zennerel.call.service

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.shared.base.util.LogUtil
import app.shared.callstate.Core
import app.shared.callstate.errors.ErrorException
import app.shared.callstate.network.NetworkManager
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
            if (!NetworkManager.helper.available(Core.context)) {
                throw ErrorException(Core.contextStr.getString(R.string.http_no))
            }
            withTimeout(timeout) {
                block.invoke(this)
            }
        } catch (e: Exception) {
            LogUtil.logError("launch: $block", e)
        }
    }
}
