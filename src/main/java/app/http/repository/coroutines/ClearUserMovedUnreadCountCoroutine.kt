package app.http.repository.coroutines

/**
 * 将moved总数清零
 */
suspend fun clearUserMovedUnreadCount() = ApiManager.apiService.refreshMovedDotStateAsync()
