/*
 * Holds effect and avatar-frame state for the screens of one activity. Each server call is started
 * through launch with its own LoadStatus LiveData, and its result goes into a matching result
 * LiveData that the fragments observe. The posting calls echo back the caller's list position and
 * requested value, so the UI can update the right row after the request returns.
 */
package app.live.effectpriority

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import com.google.gson.JsonObject
import me.zennerel.model.converter.AvatarFramesConverter
import me.zennerel.model.data.main.ChoseResult
import me.zennerel.model.data.main.EffectType
import me.zennerel.model.data.main.Effects
import me.zennerel.model.data.main.EffectsResult

class EffectViewModel : BaseViewModel() {

    val effectsRequest = MutableLiveData<LoadStatus>()

    val effects = MutableLiveData<Effects>()

    val postEffectsRequest = MutableLiveData<LoadStatus>()

    val effectsResult = MutableLiveData<EffectsResult>()

    val priorityRequest = MutableLiveData<LoadStatus>()

    val jsonResult = MutableLiveData<JsonObject>()

    val avatarFramesRequest = MutableLiveData<LoadStatus>()

    val avatarFramesResult = MutableLiveData<AvatarFramesConverter>()

    val postAvatarFramesRequest = MutableLiveData<LoadStatus>()

    val choseResult = MutableLiveData<ChoseResult>()

    /**
     * Null until loadEffects has filled effects.
     */
    fun getEffectTypes(): List<EffectType>? {
        return effects.value?.effectType
    }

    fun postEffects(id: Int, value: Boolean, position: Int) = launch(postEffectsRequest) {
        // The API takes 1 for on and 0 for off.
        val status = if (value) 1 else 0
        // The result is set only after the call returns; position and value come from the caller,
        // not the response.
        ApiRepository.shared.setEffectStatusSuspend(id, status).apply {
            effectsResult.value = EffectsResult(position, value)
        }
    }

    fun loadAvatarFrames() = launch(avatarFramesRequest) {
        avatarFramesResult.value = ApiRepository.shared.fetchAvatarFramesSuspend()
    }

    fun loadEffects() = launch(effectsRequest) {
        effects.value = ApiRepository.shared.fetchEffectsSuspend()
    }

    fun postEffectPriority(priority: Int) = launch(priorityRequest) {
        jsonResult.value = ApiRepository.shared.setEffectPrioritySuspend(priority)
    }

    fun postAvatarFrame(frameId: Int, isChose: Boolean, position: Int, action: String?) = launch(postAvatarFramesRequest) {
        ApiRepository.shared.setAvatarFrameSuspend(frameId, isChose).apply {
            // expire comes from the setAvatarFrame response through the apply receiver; action
            // passes through unchanged, and the frame fragment supplies the frame's imageUrl here.
            choseResult.value = ChoseResult(position, isChose, action, expire)
        }
    }
}
