/*
 * Base of the logged error hierarchy: every construction, thrown or not, logs the runtime subclass
 * name.
 */
package core.error

import app.ui.util.LogUtil

abstract class SdkException(message: String?) : Exception(message) {
    init {
        LogUtil.logError(javaClass.name)
    }
}
