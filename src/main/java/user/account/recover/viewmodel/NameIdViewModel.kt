/*
 * Sends a name and ID card number to the repository for identity verification, running inside the
 * base class's launch with state passed in.
 */
package user.account.recover.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.ui.util.withValue

class NameIdViewModel : BaseViewModel() {
    val flag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>().withValue(false) }
    val state: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>().withValue(LoadStatus()) }
    val token: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val counter: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * The flag parameter shadows the flag property and is only forwarded to the repository.
     */
    fun verifyNameId(flag: Int, name: String, idCard: String) {
        launch(state) {
            val result = ApiRepository.shared.verifyIdentitySuspend(flag, name, idCard)
            // On success only token is set, and on failure only counter receives warn, so
            // observers must watch both to see every outcome.
            if (result.result) {
                token.value = result.token
            } else {
                counter.value = result.warn
            }
        }
    }
}
