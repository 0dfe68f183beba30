/*
 * Cancellation-type error exposing a caller-chosen code and a possibly null message.
 */
package core.error

import java.util.concurrent.CancellationException

class CancelException(val code: Int, val errorMessage: String?) : CancellationException(errorMessage)
