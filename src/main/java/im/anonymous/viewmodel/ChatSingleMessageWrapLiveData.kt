/*
 * Singleton factory: every call creates a new MutableLiveData for AnonymousChatSingleMessageWrap,
 * with no initial value.
 */
package im.anonymous.viewmodel

import androidx.lifecycle.MutableLiveData
import me.zennerel.im.model.anonymous.AnonymousChatSingleMessageWrap

object ChatSingleMessageWrapLiveData : () -> MutableLiveData<AnonymousChatSingleMessageWrap> {
    override fun invoke(): MutableLiveData<AnonymousChatSingleMessageWrap> = MutableLiveData()
}
