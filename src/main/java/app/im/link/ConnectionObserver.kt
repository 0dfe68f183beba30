/*
 * Callbacks that connection code uses to deliver received JSON messages and report a closed
 * connection.
 */
package app.im.link

import org.json.JSONObject

interface ConnectionObserver {
    fun  onMessageReceived(message: JSONObject)
    fun  onConnectionClosed()
}
