/*
 * Tracks one live vote's detail and two countdowns for the UI. Calling refresh with isAuto true
 * stores the live id, fetches the detail, publishes it and starts a one-second ticker. Each tick
 * lowers the countdowns, emits tick and fetches again on schedule while status is 1. A later fetch
 * that moves status from 1 to 2 starts voteTimer at 20. vote posts a choice and updates local
 * counts.
 */
package app.live.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.clock.ServerClock
import app.http.repository.coroutines.ApiRepository
import app.ui.util.withValue
import app.ui.util.intOrDefault
import app.ui.util.longOrDefault
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Job
import me.zennerel.model.data.live.LiveVoteDetail
import java.util.concurrent.TimeUnit

class LiveVoteInfoViewModel : BaseViewModel() {

    var liveVoteDetail: LiveVoteDetail? = null
    var titles: List<String>? = null

    var remainingSeconds = 0
    var voteTimer = 0 // counts down after the vote has ended
    val tick: MutableLiveData<Any> = MutableLiveData()
    val detailLiveData = MutableLiveData<Any>()

    val uiState = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    val voteLiveData = MutableLiveData<Any>()

    private var tickerDisposable :Disposable ?= null
    private var refreshInterval = 5
    private var refreshJob: Job? = null
    private var liveId:String = ""


    fun reset(){
        liveVoteDetail = null
        titles = null
        // The ticker is disposed and any fetch in flight is cancelled before fields are cleared,
        // so neither can write to them afterwards.
        tickerDisposable?.takeIf { it.isDisposed.not() }?.dispose()
        tickerDisposable = null
        refreshJob?.cancel()
        remainingSeconds = 0
        voteTimer = 0
    }

    private fun startTicker() {
        liveVoteDetail?.let {
            onStatusChanged(it.status)
        }
        tickerDisposable?.takeIf { !it.isDisposed }?.dispose()
        tickerDisposable = null
        tickerDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // remainingSeconds stops at 0, but voteTimer goes down to -1, so a start of 20
                // reaches -1 after 21 ticks.
                if (remainingSeconds > 0) {
                    --remainingSeconds
                }
                if (voteTimer > -1) {
                    --voteTimer
                }
                tick.value = it
                // interval emits 0, 1, 2 and so on, so with refreshInterval 5 it fetches on ticks
                // 0, 5 and 10. Once remainingSeconds is 0 it fetches on every tick, but only while
                // status is 1.
                if (it % refreshInterval == 0L || remainingSeconds == 0) {
                    if (liveVoteDetail?.status.intOrDefault() == 1){
                        refresh(liveId)
                    }

                }
            }.also { addDisposable(it) }
    }

    private fun onStatusChanged(status: Int) {
        if (status == 1) {
            // endTime is read as seconds and now as milliseconds: endTime 1000 with now 940000
            // gives 60.
            remainingSeconds = (liveVoteDetail?.endTime.longOrDefault()
                    - ServerClock.now().div(1000)).toInt()
        } else if (status == 2) {
            voteTimer = 20
        }
        tick.value = status

    }

    fun refresh(liveIdL: String,isAuto:Boolean = false) {
        if (isAuto) {
            this.liveId = liveIdL
        }
        refreshJob?.cancel()
        refreshJob = launch {
            // Fetches the stored liveId, which only an isAuto call sets, not the liveIdL argument.
            val detail = ApiRepository.shared.fetchVoteDetailSuspend(liveId)
            var oldModel = liveVoteDetail
            liveVoteDetail = detail
            // Only a change from 1 to 2 between two fetches is handled here; startTicker handles
            // the first status.
            if (oldModel != null && oldModel.status == 1 && detail.status == 2) {
                onStatusChanged(detail.status)
            }
            titles = detail.content?.split(",")
            detailLiveData.value = detail
            if (isAuto) {
                startTicker()
            }
        }

    }

    fun vote(option: Int) {
        launch(uiState) {
            val note = ApiRepository.shared.castVoteSuspend(liveId, option)
            liveVoteDetail?.isPolled = option
            // option is 1-based, so option 1 adds one to index 0, and only when there are exactly
            // two options.
            liveVoteDetail?.options?.takeIf { it.size == 2 }?.let {
                val count = it[option - 1]
                it[option - 1] = count + 1
            }

            voteLiveData.value = note
        }
    }

}
