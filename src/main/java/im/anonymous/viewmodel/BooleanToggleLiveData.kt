/*
 * Singleton factory: every call returns a new, empty Boolean MutableLiveData.
 */
package im.anonymous.viewmodel

import androidx.lifecycle.MutableLiveData

object BooleanToggleLiveData : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
