package app.im.link

import org.json.JSONObject
import java.io.DataOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.LinkedBlockingQueue

/**
 * Writes queued packets on its own thread, each as a 4-byte big-endian length followed by the
 * packet's UTF-8 JSON. A write error closes the link through the observer,
 * unless stop() came first.
 */
class TcpWriter(output: OutputStream?, private val observer: ConnectionObserver) : Runnable {
    private val out = output?.let { DataOutputStream(it) }
    private val queue = LinkedBlockingQueue<JSONObject>()
    @Volatile
    private var thread: Thread? = null

    fun start() {
        val t = Thread(this, "TcpWriter")
        t.isDaemon = true
        // Set before start(), so that run() sees itself as the current thread.
        thread = t
        t.start()
    }

    fun stop() {
        thread?.interrupt()
        thread = null
    }

    fun write(message: JSONObject) {
        queue.offer(message)
    }

    override fun run() {
        try {
            while (thread === Thread.currentThread()) {
                val bytes = queue.take().toString().toByteArray(Charsets.UTF_8)
                out?.writeInt(bytes.size)
                out?.write(bytes)
                out?.flush()
            }
        } catch (e: InterruptedException) {
        } catch (e: IOException) {
            if (thread != null) observer.onConnectionClosed()
        }
    }
}
