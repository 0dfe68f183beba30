/*
 * Function object that forwards each exception it receives to LogUtil.logException.
 */
package live.fresh

import app.ui.util.LogUtil

object ExceptionLogger : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        LogUtil.logException(exception)
    }
}
