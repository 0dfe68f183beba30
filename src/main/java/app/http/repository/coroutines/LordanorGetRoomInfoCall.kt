package app.http.repository.coroutines

class LordanorGetRoomInfoCall(
    private val num: Int
) {
    suspend operator fun invoke(): Response<DataResponse<Any?>>? =
        ApiManager.instance.apiService.getLordanorRoomList(0, num, 10)
}
