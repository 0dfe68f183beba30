package app.http.repository.coroutines

// The page size is fixed at 10.
suspend fun lordanorGetPersonListCoroutine(roomId: Int, page: Int) =
    ApiManager.instance.apiService.getLordanorRoomPlayersAsync(roomId, page, 10)
