/*
 * Singleton factory: every call creates a new, empty MutableLiveData holding an IMMessage.
 */
package im.anonymous.viewmodel

import androidx.lifecycle.MutableLiveData
import me.zennerel.model.data.im.IMMessage

object IMMessageLiveData : () -> MutableLiveData<IMMessage> {
    override fun invoke(): MutableLiveData<IMMessage> = MutableLiveData()
}
