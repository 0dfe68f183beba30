package app.http.repository.coroutines

/**
 * 删除动态
 */
suspend fun momentDelete(momentId: String) = ApiManager.apiService.deleteMoment(momentId)
