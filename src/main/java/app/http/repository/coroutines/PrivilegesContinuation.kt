package app.http.repository.coroutines

/**
 * 特权列表
 */
suspend fun getPrivileges() = ApiManager.apiService.getPrivilegesAsync()
