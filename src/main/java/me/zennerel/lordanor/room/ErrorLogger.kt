/*
 * Shared exception handler that passes each exception to LogUtil.logException.
 */
package me.zennerel.lordanor.room

import app.ui.util.LogUtil

object ErrorLogger : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        LogUtil.logException(it)
    }
}
