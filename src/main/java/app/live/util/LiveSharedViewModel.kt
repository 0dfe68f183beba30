/*
 * Queues room entrance banners in two independent lanes, regular and VIP, and paces how they are
 * shown. addAirBorne and addAirBorneVIP drop entries without a user and send the rest, wrapped in
 * LiveBadgeResolver, into a rendezvous channel. Each send suspends until that lane's handle loop
 * receives it. The loop publishes each banner to its LiveData and waits for the banner's duration
 * before it takes the next one. Nothing is published until handleAirBorne or handleAirBorneVIP has
 * been started.
 */
package app.live.util

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.ui.util.longOrDefault
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import live.badge.LiveBadgeResolver
import me.zennerel.model.data.live.LiveAirBorne

class LiveSharedViewModel: BaseViewModel() {
    /**
     * Default capacity is rendezvous, so senders wait as suspended coroutines in viewModelScope
     * until the loop is ready.
     */
    val airBorneChannel by lazy { Channel<LiveBadgeResolver>() }
    val vipAirBorneChannel by lazy { Channel<LiveBadgeResolver>() }

    val airBorneLiveData = MutableLiveData<LiveBadgeResolver>()
    val vipAirBorneLiveData = MutableLiveData<LiveBadgeResolver>()

    val airBorneCount = MutableLiveData<Int>()

    /** The user whose entrance banner was tapped (the room opens the user's card). */
    val airBorneClickUserId = MutableLiveData<Int>()

    val airBorneVisible = MutableLiveData<Boolean>()

    val vipAirBorneVisible = MutableLiveData<Boolean>()

    fun handleAirBorne() = viewModelScope.launch {
        // Suspends until the first banner arrives; the loop runs until viewModelScope is
        // cancelled.
        airBorneLiveData.value = airBorneChannel.receive()
        while (true) {
            // The wait uses the banner now showing, so a duration of 3000 holds it for 3000 ms;
            // 4300L is passed as the default for a null duration.
            delay(airBorneLiveData.value?.duration.longOrDefault(4300L))
            airBorneLiveData.value = airBorneChannel.receive()
        }
    }

    /**
     * Same pacing as handleAirBorne, but on its own channel and LiveData.
     */
    fun handleAirBorneVIP() = viewModelScope.launch {
        vipAirBorneLiveData.value = vipAirBorneChannel.receive()
        while (true) {
            delay(vipAirBorneLiveData.value?.duration.longOrDefault(4300L))
            vipAirBorneLiveData.value = vipAirBorneChannel.receive()
        }
    }

    fun setAirBorneVisible(visible: Boolean) {
        airBorneVisible.value = visible
    }

    fun setVipAirBorneVisible(visible: Boolean) {
        vipAirBorneVisible.value = visible
    }

    fun addAirBorne(borne: LiveAirBorne) = viewModelScope.launch {
        // Banners without a user never reach the channel.
        if (borne.user == null) return@launch
        airBorneChannel.send(LiveBadgeResolver(borne))
    }

    fun addAirBorneVIP(borne: LiveAirBorne) = viewModelScope.launch {
        if (borne.user == null) return@launch
        vipAirBorneChannel.send(LiveBadgeResolver(borne))
    }
}
