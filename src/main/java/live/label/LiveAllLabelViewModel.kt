/*
 * Fetches the full live label list into labelData. The request runs through launch with stateData,
 * which starts holding a fresh LoadStatus.
 */
package live.label

import androidx.lifecycle.MutableLiveData
import app.ui.util.withValue
import app.http.repository.coroutines.ApiRepository
import app.base.BaseViewModel
import app.base.LoadStatus
import me.zennerel.model.data.live.LiveLabelList

class LiveAllLabelViewModel : BaseViewModel() {

    val labelData = MutableLiveData<LiveLabelList>()
    val stateData = MutableLiveData<LoadStatus>().apply {
        withValue(LoadStatus())
    }

    fun loadAllLabelData() {
        launch(stateData) {
            labelData.value = ApiRepository.shared.fetchLiveLabelsSuspend()
        }
    }
}
