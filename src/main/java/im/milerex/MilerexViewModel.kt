package im.milerex

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the pages of the pool screen (MilerexActivity): loadingLiveData is true while the
 * heartbeat page is the one shown, and false once another page is chosen.
 */
class MilerexViewModel : ViewModel() {
    val loadingLiveData = MutableLiveData<Boolean>()
}
