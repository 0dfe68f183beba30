/*
 * Singleton factory: every call creates a new MutableLiveData for AnonymousChatMessageWrap, with
 * no initial value.
 */
package im.anonymous.viewmodel

import androidx.lifecycle.MutableLiveData
import me.zennerel.im.model.anonymous.AnonymousChatMessageWrap

object ChatMessageWrapLiveData : () -> MutableLiveData<AnonymousChatMessageWrap> {
    override fun invoke(): MutableLiveData<AnonymousChatMessageWrap> = MutableLiveData()
}
