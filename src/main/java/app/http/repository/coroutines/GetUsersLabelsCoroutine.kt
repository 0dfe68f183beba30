/*
 * Calls getOtherLabelsAsync for the session's current user, passing kind inside a one-entry map.
 */
package app.http.repository.coroutines

import app.callstate.UserSession

suspend fun getUsersLabels(kind: Int) =
    ApiManager.instance.apiService.getOtherLabelsAsync(
        UserSession.currentUserId, HashMap<String, Int>().apply {
            put("kind", kind)
        }
    )
