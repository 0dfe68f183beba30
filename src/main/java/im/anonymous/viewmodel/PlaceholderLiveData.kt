/*
 * Singleton factory: every call returns a new, empty MutableLiveData typed as Any.
 */
package im.anonymous.viewmodel

import androidx.lifecycle.MutableLiveData

object PlaceholderLiveData : () -> MutableLiveData<Any> {
    override fun invoke(): MutableLiveData<Any> = MutableLiveData()
}
