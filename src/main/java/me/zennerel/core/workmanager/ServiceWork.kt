package me.zennerel.core.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bugtags.library.Bugtags
import kotlinx.coroutines.coroutineScope
import me.zennerel.core.data.Repository
import me.zennerel.core.user.UserRepository

class ServiceWork(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    // Fetches the service settings and stores them as the service contact.
    override suspend fun doWork() = coroutineScope {
        val userRepository = UserRepository

        val result = try {
            val service = Repository.settingsService()
            service
        } catch (e: Exception) {
            Bugtags.sendException(e)
            // A failed fetch ends the work here, so setServiceContact is not called on this run.
            return@coroutineScope Result.failure()
        }

        try {
            userRepository.setServiceContact(result.toString())
            Result.success()
        } catch (e: Exception) {
            Bugtags.sendException(e)
            // Failure rather than retry, so WorkManager does not reschedule this work after a
            // storage error.
            Result.failure()
        }
    }
}
