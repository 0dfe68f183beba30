/*
 * ServiceException subtype; its class name is logged whenever an instance is constructed.
 */
package core.error

class ServerErrorException(message: String) : ServiceException(message)
