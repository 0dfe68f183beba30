/*
 * Singleton factory: every call builds a separate LoadStatus MutableLiveData and seeds it through
 * withValue with a freshly constructed LoadStatus.
 */
package im.anonymous.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.LoadStatus
import app.ui.util.withValue

/**
 * 聊天状态
 */
object ChatStateLiveData : () -> MutableLiveData<LoadStatus> {
    override fun invoke(): MutableLiveData<LoadStatus> {
        val liveData = MutableLiveData<LoadStatus>()
        liveData.withValue(LoadStatus())
        return liveData
    }
}
