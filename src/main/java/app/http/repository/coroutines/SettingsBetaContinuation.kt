/*
 * Fetches the side bar state via fetchSideBarStateAsync, without parameters.
 */
package app.http.repository.coroutines

suspend fun settingsBeta() = ApiManager.apiService.fetchSideBarStateAsync()
