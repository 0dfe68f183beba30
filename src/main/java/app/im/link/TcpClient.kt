/*
 * Wraps one TCP socket. connect opens it with a 6-second timeout and builds a TcpReader and a
 * TcpWriter over its streams, both sharing the observer, then starts them only if the socket ended
 * up connected. send numbers each packet with cseq, logs a copy with the token masked and hands
 * the packet to the writer. close stops both workers before closing the streams and the socket.
 */
package app.im.link

import app.ui.util.LogUtil
import org.json.JSONObject
import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

class TcpClient(var observer: ConnectionObserver) {

    var sequence = 1

    var socket: Socket? = null
    var reader: TcpReader? = null
    var writer: TcpWriter? = null
    var input: DataInputStream? = null
    var output: OutputStream? = null

    /**
     * Socket.isConnected stays true after a socket is closed, so this relies on close setting
     * socket to null.
     */
    val isConnected: Boolean
        get() = socket != null && socket!!.isConnected

    @Synchronized
    fun close() {
        // The workers are stopped before their streams are closed beneath them.
        reader?.stop()
        reader = null

        writer?.stop()
        writer = null

        try {
            input?.close()
            input = null

            output?.close()
            output = null

            socket?.close()
            socket = null
        } catch (e: IOException) {
            LogUtil.logError("TCP: connection close error " + e.message)
        } finally {
            System.gc()
        }
    }

    fun connect(host: String, port: Int): Boolean {
        try {
            LogUtil.logInfo("TCP: open socket host:port = $host:$port")
            socket = Socket()
            val address = InetSocketAddress(host, port)
            socket?.connect(address, 6000)

            input = DataInputStream(socket?.getInputStream() ?: return false)
            output = socket?.getOutputStream()
            writer = TcpWriter(output, observer)
            reader = TcpReader(input, observer)
        } catch (e: IOException) {
            // Nulls every field, so the finally block below sees no connection and the method
            // returns false.
            close()
            LogUtil.logError("TCP: connect error : " + e.message + " ")
        } finally {
            if (isConnected) {
                // cseq numbering starts again at 1 on each new connection.
                sequence = 1
                reader?.start()
                writer?.start()
                return true
            }
        }
        return false
    }

    fun send(message: JSONObject) {
        // The counter advances even when no writer exists and the packet goes nowhere.
        message.put("cseq", sequence++)
        // the access token is masked before the packet is logged
        val logged = JSONObject(message.toString())
        if (logged.has("authorization")) logged.put("authorization", "***")
        LogUtil.logInfo("CoreService send Packet: $logged")
        writer?.write(message)
    }
}
