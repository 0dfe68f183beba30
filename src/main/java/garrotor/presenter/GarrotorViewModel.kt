/*
 * A view model that loads a list of signals from the API, builds the list shown on screen, submits
 * the user's chosen signals and sends comments. Each request runs through launch, which is given a
 * LoadStatus LiveData for that request. getGarrotorSignals stores the response in cacheSignals and
 * adds entries to signalList. extraSignals reads cacheSignals, so it stays null until that load
 * has set it. setGarrotorSignals splits the signals it gets into ids and names.
 */
package garrotor.presenter

import app.base.BaseViewModel
import app.base.LoadStatus
import app.callstate.Core
import app.http.repository.coroutines.ApiRepository
import app.http.repository.coroutines.sendGarrotorCommentCall
import app.http.repository.coroutines.sendGarrotorSignalCommentCall
import app.http.repository.coroutines.setGarrotorSignalsCall
import com.google.gson.JsonObject
import app.ui.util.withValue
import androidx.lifecycle.MutableLiveData
import me.zennerel.call.R
import me.zennerel.model.data.call.GarrotorSignals

class GarrotorViewModel : BaseViewModel() {

    var cacheSignals: GarrotorSignals? = null

    //列表中固定的附加标签与编辑标签
    private val extraSignal: GarrotorSignals.Signal = GarrotorSignals.Signal().apply {
        // The ids -1 and -2 tell these two fixed entries apart from each other.
        id = -1
        name = Core.appContext.getString(R.string.garrotor_dialog_signal_extra)
        selected = false
    }
    private val editSignal: GarrotorSignals.Signal = GarrotorSignals.Signal().apply {
        id = -2
        name = Core.appContext.getString(R.string.garrotor_dialog_signal_edit)
        selected = false
    }

    //网络请求的loadStatus
    val signalsState: MutableLiveData<LoadStatus> = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }

    //标签列表
    val signalList: MutableLiveData<List<GarrotorSignals.Signal>> = MutableLiveData<List<GarrotorSignals.Signal>>().apply { withValue(ArrayList()) }

    val submitState = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    val resultText = MutableLiveData<String>()

    val commentState: MutableLiveData<LoadStatus> = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }//发送匿名通话评论
    val sendState: MutableLiveData<LoadStatus> = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }//发送通话评论
    val commentSent: MutableLiveData<Boolean> = MutableLiveData()//通话评论发送成功

    /**
     * After a load, this list no longer holds entries whose name matches a custom signal, because
     * getGarrotorSignals removes them.
     */
    val extraSignals: List<GarrotorSignals.Signal>?
        get() {
            return cacheSignals?.extra
        }

    /**
     * 获取标签列表
     */
    fun getGarrotorSignals() = launch(
        liveData = signalsState,
        block = {
            cacheSignals = ApiRepository.shared.fetchGarrotorSignalsSuspend()
            (signalList.value as? MutableList<GarrotorSignals.Signal>)?.run {
                // New entries are added to the list already held rather than replacing it. The
                // order is match signals, then the extra entry, then custom signals, then the edit
                // entry.
                addAll(cacheSignals?.matchSignals ?: emptyList())
                // The mutable iterator removes extra entries whose name matches a custom signal
                // while looping. For example, extra [A, B] with custom [B] leaves extra as [A].
                val iterator = cacheSignals?.extra?.iterator() as MutableIterator<GarrotorSignals.Signal>?
                iterator?.forEach {
                    it.isCustom = true
                    cacheSignals?.customSignals?.forEach { signal ->
                        if (it.name == signal.name) iterator.remove()
                    }
                }
                // If every extra entry was removed, for example extra [B] with custom [B], the
                // extra entry is left out.
                if (!cacheSignals?.extra.isNullOrEmpty()) {
                    add(extraSignal)
                }

                cacheSignals?.customSignals?.forEach {
                    it.isCustom = true
                    add(it)
                }
                add(editSignal)
            }
            signalList.setValue(signalList.value)
        })

    /**
     * resultText gets the successfullySet string, or an empty string if the response is not a
     * JsonObject or lacks that field.
     */
    fun setGarrotorSignals(signals: List<GarrotorSignals.Signal>) = launch(
        liveData = submitState,
        block = {
            val ids = ArrayList<Int>()
            val names = ArrayList<String>()
            signals.forEach {
                // Custom signals are sent by name and all others by id. A custom signal with a
                // null name is skipped.
                if (it.isCustom) {
                    it.name?.let { name -> names.add(name) }
                } else {
                    ids.add(it.id)
                }
            }
            resultText.setValue((setGarrotorSignalsCall(ids, names) as? JsonObject)
                ?.run { if (has("successfullySet")) get("successfullySet").asString else "" } ?: "")
        })

    /**
     * commentSent is set only after the call has returned.
     */
    fun sendGarrotorSignalComment(callId: Int, targetId: Int, matchSignalIds: List<Int>) = launch(
        liveData = sendState,
        block = { sendGarrotorSignalCommentCall(callId, targetId, matchSignalIds); commentSent.setValue(true) })

    fun sendGarroTorComment(garrotorId: Long, index: Int, count: Int) = launch(
        liveData = commentState,
        block = { sendGarrotorCommentCall(garrotorId, index, count) })
}
