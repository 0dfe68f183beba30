/*
 * Starts a live vote through the repository. Load status goes to uiState, and the note that comes
 * back is posted to voteLiveData.
 */
package app.live.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.http.repository.coroutines.ApiRepository
import app.ui.util.withValue

class LiveVoteViewModel :BaseViewModel(){

    val uiState = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    val voteLiveData = MutableLiveData<Any>()
    fun startVote(liveId:String,second:Int,content:String){
        launch(uiState) {
            val note = ApiRepository.shared.startVoteSuspend(liveId,second,content)
            voteLiveData.value = note
        }
    }
}
