/*
 * Keeps a user's own and liked labels and turns them into sectioned pick-list data. It adds or
 * removes labels through the API and reports load state and a result message. buildPickList stores
 * the UserLabels that syncChosenState later updates. toggleLabel flips the tapped label's chosen
 * flag and copies it onto the matching stored entry.
 */
package user.label.pick

import androidx.lifecycle.MutableLiveData
import app.ui.util.withValue
import app.callstate.AppContextHolder
import app.http.repository.coroutines.ApiRepository
import app.match.type.SensorsTracker
import app.base.BaseViewModel
import app.base.LoadStatus
import me.zennerel.model.data.user.UserLabelModel
import me.zennerel.model.data.user.UserLabels
import me.zennerel.user.R
import me.zennerel.user.userinfo.model.PickDataWrapper

class LabelPickViewModel : BaseViewModel() {

    var userLabels: UserLabels? = null

    val pickListLiveData: MutableLiveData<MutableList<PickDataWrapper>> by lazy {
        MutableLiveData<MutableList<PickDataWrapper>>()
    }
    /**
     * Starts holding a default LoadStatus as soon as it is first accessed.
     */
    val stateLiveData: MutableLiveData<LoadStatus> by lazy {
        MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    }
    val messageLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * Matches on both labelId and name and updates only the first match. It does nothing if no
     * labels are stored or none match.
     */
    private fun syncChosenState(model: UserLabelModel, own: Boolean) {
        val targetLabels = if (own) userLabels?.own else userLabels?.like
        targetLabels?.firstOrNull { it.labelId == model.labelId && it.name == model.name }?.apply {
            isChosen = model.isChosen
        }
    }

    /**
     * Null input is ignored, and the previous list stays. Entries with labelId -1 are dropped, and
     * each category becomes a section only if entries remain, own first. For example, own [-1, 5]
     * with an empty like list gives one own section holding 5.
     */
    fun buildPickList(userLabels: UserLabels?) {
        if (userLabels != null) {
            this.userLabels = userLabels
            val list = mutableListOf<PickDataWrapper>()
            userLabels.own?.filter { it.labelId != -1 }?.let { if (it.isNotEmpty()) list.add(PickDataWrapper(true, it.toMutableList())) }
            userLabels.like?.filter { it.labelId != -1 }?.let { if (it.isNotEmpty()) list.add(PickDataWrapper(false, it.toMutableList())) }
            pickListLiveData.value = list
        }
    }

    fun toggleLabel(label: UserLabelModel, own: Boolean) {
        launch(stateLiveData) {
            // label category sent along with the request
            val type = if (own) 1 else 2
            // The label's current state chooses the action: chosen labels are removed, others are
            // added. Because the API call comes first, if it throws, the flag, tracking and
            // message lines below do not run.
            if (label.isChosen) {
                ApiRepository.instance.removeUserLabel(label.labelId, label.name.orEmpty(), label.showType, type)
                label.isChosen = false
                // Tracking is sent only for liked labels.
                if (!own) {
                    SensorsTracker.instance.trackModifyLabel("mine", "delete", "pick", label.name)
                }
                syncChosenState(label, own)
                val context = AppContextHolder.application
                // Posts a formatted success message naming the label category.
                messageLiveData.value = context.getString(R.string.user_label_pick_dialog_delete_success, context.getString(if (!own) {
                    R.string.user_info_label_own
                } else {
                    R.string.user_info_label_like
                }))
            } else {
                ApiRepository.instance.addUserLabel(label.labelId, label.name.orEmpty(), label.showType, type)
                label.isChosen = true
                if (!own) {
                    SensorsTracker.instance.trackModifyLabel("mine", "add", "pick", label.name)
                }
                syncChosenState(label, own)
                val context = AppContextHolder.application
                messageLiveData.value = context.getString(R.string.user_label_pick_dialog_add_success, context.getString(if (!own) {
                    R.string.user_info_label_own
                } else {
                    R.string.user_info_label_like
                }))
            }
        }
    }
}
