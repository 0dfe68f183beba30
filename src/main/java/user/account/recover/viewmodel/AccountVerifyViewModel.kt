/*
 * Asks the repository to recover an account from a user id or mobile number and publishes the
 * returned AccountRecover through recover. The call runs inside the base class's launch, with
 * state passed in.
 */
package user.account.recover.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.ui.util.withValue
import me.zennerel.model.data.user.AccountRecover

class AccountVerifyViewModel : BaseViewModel() {
    val counter: MutableLiveData<Int> by lazy { MutableLiveData<Int>().withValue(0) }
    val flag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().withValue(false) }
    val state: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>().withValue(LoadStatus()) }
    val recover: MutableLiveData<AccountRecover> by lazy { MutableLiveData<AccountRecover>() }

    fun accountVerify(userId: String = "", mobile: String = "") {
        launch(state) {
            val recover = ApiRepository.shared.recoverAccountSuspend(userId, mobile)
            // The qualified name is needed because the local val recover shadows the property of
            // the same name.
            this@AccountVerifyViewModel.recover.value = recover
        }
    }
}
