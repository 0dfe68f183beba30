package app.http.repository.coroutines

/**
 * Named for a match count but calls getGarrotorIndex, with no arguments.
 */
suspend fun discoverMatchNum() =
    ApiManager.instance.apiService.openCallAsync()
