/*
 * Each call returns a new, empty MutableLiveData typed as Any.
 */
package im.anonymous.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * [AnonymousChatViewModel]所需要的基础LiveData
 */
object ObjectLiveData : () -> MutableLiveData<Any> {
    override fun invoke(): MutableLiveData<Any> = MutableLiveData()
}
