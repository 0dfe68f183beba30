package app.http.repository.coroutines

import app.net.params.RequestParams

class UsersGreetingClearCall {
    suspend operator fun invoke(): Response<DataResponse<Any?>>? =
        ApiManager.instance.apiService.markGreetReadAsync(
            RequestParams().apply {
                put("type", 4)
            }.buildBody()
        )
}
