package app.im.link

import org.json.JSONException
import org.json.JSONObject
import java.io.DataInputStream
import java.io.IOException

/**
 * Reads packets on its own thread, each a 4-byte big-endian length followed by that many bytes of
 * UTF-8 JSON, and hands each to the observer. End of stream or a read error closes the link.
 */
class TcpReader(private val input: DataInputStream?, private val observer: ConnectionObserver) : Runnable {
    @Volatile
    private var thread: Thread? = null

    fun start() {
        val t = Thread(this, "TcpReader")
        t.isDaemon = true
        // Set before start(), so that run() sees itself as the current thread.
        thread = t
        t.start()
    }

    fun stop() {
        thread?.interrupt()
        thread = null
    }

    override fun run() {
        val stream = input ?: return
        try {
            while (thread === Thread.currentThread()) {
                val length = stream.readInt()
                if (length < 0) throw IOException("Invalid packet length: $length")
                val bytes = try {
                    ByteArray(length)
                } catch (e: OutOfMemoryError) {
                    throw IOException("Packet length too large: $length")
                }
                stream.readFully(bytes)
                try {
                    observer.onMessageReceived(JSONObject(String(bytes, Charsets.UTF_8)))
                } catch (e: JSONException) {
                }
            }
        } catch (e: IOException) {
            if (thread != null) observer.onConnectionClosed()
        }
    }
}
