/*
 * Shares one user's labels with observers through a lazily created LiveData.
 */
package user.label.pick

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import me.zennerel.model.data.user.UserLabels

class UserLabelsViewModel: BaseViewModel() {

    val labelsLiveData: MutableLiveData<UserLabels> by lazy {
        MutableLiveData<UserLabels>()
    }
}
