/*
 * Singleton factory: every call creates a new MutableLiveData for one
 * AonoymousConversationListBean.Session, with no initial value.
 */
package im.anonymous.viewmodel

import androidx.lifecycle.MutableLiveData
import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean

object SessionLiveData : () -> MutableLiveData<AonoymousConversationListBean.Session> {
    override fun invoke(): MutableLiveData<AonoymousConversationListBean.Session> = MutableLiveData()
}
