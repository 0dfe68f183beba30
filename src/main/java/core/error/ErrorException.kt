/*
 * Direct SdkException subtype, so constructing it logs its runtime class name.
 */
package core.error

class ErrorException(message: String) : SdkException(message)
