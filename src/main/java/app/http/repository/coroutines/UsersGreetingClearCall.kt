/*
 * Posts to readGreetMessageAsync a body whose only entry is type set to 4, and invoke takes no
 * arguments.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

class UsersGreetingClearCall {
    suspend operator fun invoke() =
        ApiManager.instance.apiService.readGreetMessageAsync(
            RequestParams().apply {
                put("type", 4)
            }.buildBody()
        )
}
