/*
 * Puts the apps list under the key apps in a request body for getInstalledApps.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

suspend fun installedApp(apps: List<*>?) =
    ApiManager.instance.apiService.getInstalledApps(RequestParams().apply {
        put("apps", apps)
    }.buildBody())
