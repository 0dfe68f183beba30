/*
 * Fetches one page of nearby live rooms for a coordinate string, unchanged.
 */
package app.http.repository.coroutines

internal suspend fun liveNearbyRoomsV3Lambda(page: Int, coordinate: String) = ApiManager.instance.apiService.getNearbyLivesAsync(page, coordinate)
