/*
 * Singleton factory: every call returns a new, empty Long MutableLiveData.
 */
package im.anonymous.viewmodel

import androidx.lifecycle.MutableLiveData

object LongLiveData : () -> MutableLiveData<Long> {
    override fun invoke(): MutableLiveData<Long> = MutableLiveData()
}
