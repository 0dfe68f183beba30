/*
 * Submits a new password and token to the repository inside the base class's launch, with state
 * passed in, and reports completion through result.
 */
package user.account.recover.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.ui.util.withValue

class ResetPasswordViewModel : BaseViewModel() {
    val flag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().withValue(false) }
    val state: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>().withValue(LoadStatus()) }
    val result: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun resetPassword(flag: Int, password: String, token: String) {
        launch(state) {
            ApiRepository.shared.resetUserPasswordSuspend(flag, password, token)
            // This runs only if the suspend call returns normally, so result is never set to false
            // here.
            this@ResetPasswordViewModel.result.value = true
        }
    }
}
