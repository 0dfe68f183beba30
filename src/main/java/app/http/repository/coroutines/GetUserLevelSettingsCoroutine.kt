package app.http.repository.coroutines

/**
 * 获取用户等级设置
 */
suspend fun getUserLevelSettings() = ApiManager.apiService.fetchLevelSettingsAsync()
