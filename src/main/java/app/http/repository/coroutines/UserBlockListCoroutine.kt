/*
 * Puts start, and next when not null, into a map for fetchBlockUserStateAsync.
 */
package app.http.repository.coroutines

import java.util.HashMap

/**
 * 黑名单列表
 */
suspend fun userBlockList(start: Int, next: String?) = HashMap<String, Any>().apply {
    put("start", start)
    next?.let { put("next", it) }
}.let {
    ApiManager.apiService.fetchBlockUserStateAsync(it)
}
