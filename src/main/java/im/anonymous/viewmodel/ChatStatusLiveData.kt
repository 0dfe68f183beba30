/*
 * Singleton factory: every call creates a new MutableLiveData for AnonymousChatStatus, with no
 * initial value.
 */
package im.anonymous.viewmodel

import androidx.lifecycle.MutableLiveData
import me.zennerel.model.data.im.AnonymousChatStatus

object ChatStatusLiveData : () -> MutableLiveData<AnonymousChatStatus> {
    override fun invoke(): MutableLiveData<AnonymousChatStatus> = MutableLiveData()
}
