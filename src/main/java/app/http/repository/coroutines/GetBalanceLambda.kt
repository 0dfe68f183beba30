package app.http.repository.coroutines

import app.db.RoomDBRepository
import me.zennerel.model.data.user.Balance

// Any failure falls back to a locally built balance
internal suspend fun getBalanceLambda() = try {
    ApiManager.instance.apiService.getBalanceAsync()
} catch (ex: Exception) {
    // The fallback pairs the stored user state with an amount of 0L.
    Balance(RoomDBRepository.getUserState().toLong(), 0L)
}
