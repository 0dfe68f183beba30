/*
 * Wraps fetchGarrotorSignalAsync with no arguments, and each invoke calls it again.
 */
package app.http.repository.coroutines

class GarrotorSignalsCall {
    suspend operator fun invoke() =
        ApiManager.instance.apiService.fetchGarrotorSignalAsync()
}
