/*
 * Singleton factory: every call returns a new, empty String MutableLiveData.
 */
package im.anonymous.viewmodel

import androidx.lifecycle.MutableLiveData

object StringEventLiveData : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
