/*
 * Stores the gap between a reference timestamp and elapsed realtime, so later reads advance with
 * the monotonic clock instead of the wall clock. Until syncTo runs, now falls back to
 * System.currentTimeMillis.
 */
package app.clock

import android.os.SystemClock

/**
 * Shared clock that, once synced to a reference timestamp, derives the current time from elapsed realtime.
 */
class ServerClock {

    private var hasOffset = false

    private var offsetMillis = 0L

    fun syncTo(serverMillis: Long): Long {
        synchronized(this) {
            // Example: serverMillis 1,000,000 at elapsedRealtime 400 gives offset 999,600, and 50
            // ms later now() returns 1,000,050.
            offsetMillis = serverMillis - SystemClock.elapsedRealtime()
            hasOffset = true
        }
        return serverMillis
    }

    fun now(): Long = synchronized(this) {
        if (!hasOffset) System.currentTimeMillis() else offsetMillis + SystemClock.elapsedRealtime()
    }

    companion object {
        private var instance: ServerClock? = null

        fun getInstance(): ServerClock {
            if (instance == null) {
                synchronized(ServerClock::class.java) {
                    if (instance == null) {
                        instance = ServerClock()
                    }
                }
            }
            return instance!!
        }

        fun now(): Long = getInstance().now()
    }
}
