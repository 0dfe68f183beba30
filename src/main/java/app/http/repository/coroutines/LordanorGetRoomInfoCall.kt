/*
 * Requests the Lordanor room list, with num placed between the fixed values 0 and 10.
 */
package app.http.repository.coroutines

class LordanorGetRoomInfoCall(
    private val num: Int
) {
    suspend operator fun invoke() =
        ApiManager.instance.apiService.fetchLordanorRoomListAsync(0, num, 10)
}
