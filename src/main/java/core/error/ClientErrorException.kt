/*
 * ServiceException subtype; building one logs its class name via SdkException's init.
 */
package core.error

class ClientErrorException(message: String) : ServiceException(message)
