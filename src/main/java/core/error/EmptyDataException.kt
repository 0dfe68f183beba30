/*
 * Cancellation-type error with default code -103, not part of the SdkException hierarchy.
 */
package core.error

import java.util.concurrent.CancellationException

class EmptyDataException(val code: Int = -103, val errorMessage: String = "empty data") : CancellationException(errorMessage)
