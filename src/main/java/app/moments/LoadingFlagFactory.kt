/*
 * Lambda yielding a fresh MutableLiveData<Boolean> per call, with no initial value.
 */
package app.moments

import androidx.lifecycle.MutableLiveData

class LoadingFlagFactory {
    companion object {
        val instance: () -> MutableLiveData<Boolean> = {
            MutableLiveData<Boolean>()
        }
    }
}
