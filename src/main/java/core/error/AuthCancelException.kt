/*
 * Cancellation-type error with default code -101, outside the logged SdkException hierarchy.
 */
package core.error

import java.util.concurrent.CancellationException

class AuthCancelException(val code: Int = -101, val errorMessage: String = "user cancel auth") : CancellationException(errorMessage)
