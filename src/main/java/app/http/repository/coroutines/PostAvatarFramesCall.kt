/*
 * Posts an avatar frame setting to addUserAvatarSettingAsync as a RequestParams body holding the
 * frame id and a usage flag.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

class PostAvatarFramesCall(
    private val frameId: Int,
    private val isUsing: Boolean,
) {
    suspend operator fun invoke() =
        ApiManager.instance.apiService.addUserAvatarSettingAsync(
            RequestParams().apply {
                put("frameId", frameId)
                // sent as 1 when the frame is in use, 2 otherwise
                put("isUsing", if(isUsing) 1 else 2)
            }.buildBody()
        )
}
