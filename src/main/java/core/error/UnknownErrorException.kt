/*
 * ServiceException subtype; construction logs its class name through SdkException's initializer.
 */
package core.error

class UnknownErrorException(message: String) : ServiceException(message)
