// Stand-in for CoroutinesRoom of androidx.room:room-ktx (the registry serves no room-ktx 2.3.0): runs a
// DAO's suspend body on the IO dispatcher; the body opens its own transaction.
package androidx.room

import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoroutinesRoom private constructor() {
    companion object {
        @JvmStatic
        suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R =
            withContext(Dispatchers.IO) { callable.call() }
    }
}
