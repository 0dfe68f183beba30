/*
 * Open middle layer letting client, server and unknown errors share one ServiceException catch.
 */
package core.error

open class ServiceException(message: String) : SdkException(message)
