package app.http.repository.coroutines

/**
 * 获取moved列表
 */
suspend fun getUserMovedList(page: Int, pageSize: Int) = ApiManager.apiService
    .getMovedListAsync(page, pageSize)
