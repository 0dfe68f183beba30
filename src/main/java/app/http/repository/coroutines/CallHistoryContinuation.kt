package app.http.repository.coroutines

/**
 * 匿名聊天记录列表
 */
suspend fun callHistory() = ApiManager.apiService.getRecordAsync()
