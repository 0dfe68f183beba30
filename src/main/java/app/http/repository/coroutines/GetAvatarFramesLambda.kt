/*
 * Wraps the avatar frames response in an AvatarFramesConverter and returns that wrapper.
 */
package app.http.repository.coroutines

import me.zennerel.model.converter.AvatarFramesConverter

internal suspend fun getAvatarFramesLambda() = AvatarFramesConverter(ApiManager.instance.apiService.getAvatarFramesAsync())
