/*
 * WorkManager job that fetches one value from the shared API repository, saves its string form to
 * app settings, and reports any exception to Bugtags, then fails.
 */
package me.zennerel.core.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bugtags.library.Bugtags
import kotlinx.coroutines.coroutineScope
import app.http.repository.coroutines.ApiRepository
import app.settings.AppSettings

class ServiceWork(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    // Fetches the service settings and stores them as the service contact.
    override suspend fun doWork() = coroutineScope {
        val result = try {
            // Waits for the first emitted item, so the worker blocks until the request finishes.
            ApiRepository.shared.fetchLordanorIndex().blockingFirst()
        } catch (e: Exception) {
            Bugtags.sendException(e)
            // Returns early so settings are never written without a result.
            return@coroutineScope Result.failure()
        }

        try {
            AppSettings.serviceContact = result.toString()
            Result.success()
        } catch (e: Exception) {
            Bugtags.sendException(e)
            Result.failure()
        }
    }
}
