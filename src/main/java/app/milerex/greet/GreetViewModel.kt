/*
 * Backs the greeting list screen: it pages greetings from the server into greetResult and loading,
 * and sends follow, dislike, report and read-state calls for single greetings. Paging state lives
 * in start and nextCursor, which each successful page overwrites with the server's end and next
 * values, so a first load should pass reset as true to begin from zero. Rx subscriptions go to
 * addDisposable from the base class. Dislike results reach the view through deleteEvent and a
 * toast callback, and follow results through the onResult callback.
 */
package app.milerex.greet

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.callstate.Core
import app.http.observer.ApiErrorObserver
import app.http.observer.SimpleObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiManager
import app.http.repository.coroutines.ApiRepository
import app.im.ImUnreadManager
import app.match.type.SensorsTracker
import app.rx.RxTransformers
import app.ui.util.LogUtil
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import me.zennerel.im.R
import me.zennerel.model.data.im.GreetInfo
import me.zennerel.model.data.im.GreetMessage
import me.zennerel.model.data.user.RelationshipResult
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class GreetViewModel : BaseViewModel() {

    companion object Defaults {
        /**
         * The setter is private to the companion, and no request built in this class sends this
         * value.
         */
        var PAGE_SIZE = 1000
            private set

        /** The request code of a chat opened from the last greeting left in the list. */
        fun requestCode() = 9012
    }

    /**
     * Offset for the next page: loadGreets(true) resets it to 0, and each successful page sets it
     * to that page's end.
     */
    var start = 0
    /**
     * Sent as "next" only on loads that are not resets; it holds 0 after a reset.
     */
    var nextCursor = 0L
    val loading = MutableLiveData<Boolean>()
    val greetResult = MutableLiveData<GreetMessage>()
    /** The other user's id when that user's greeting was dissolved. */
    val deleteEvent = MutableLiveData<String>()


    /**
     * Any source containing the marker text becomes exactly that text, so the tracker gets one
     * value for all such sources; null and other strings pass through unchanged.
     */
    private fun normalizeSource(source: String?): String? {
        return if (source != null && source.contains("电台")) "电台" else source
    }

    fun clearUnreadCount() {
        val prev = ImUnreadManager.instance.greetLiveData.latestValue()
        val request = ImUnreadManager.instance.greetLiveData
        // If prev is null, apply is skipped and null is posted. Otherwise the same object gets
        // both counts zeroed and is posted again so observers see the change.
        val upd = prev?.apply {
            audioGreetCount = 0
            staticGreetCount = 0
        }
        request.value = upd

        // The server call runs outside the view model's own disposables and is cancelled after 10
        // seconds. A failure or timeout is only logged, so the local zeroed counts stay either
        // way.
        GlobalScope.launch {
            try {
                withTimeout(10000) {
                    ApiRepository.shared.markGreetsReadSuspend()
                }
            } catch (e: Exception) {
                LogUtil.logError("set notification settings error", e)
            }
        }
    }

    fun loadGreets(reset: Boolean) {
        if (reset) {
            start = 0
            nextCursor = 0
        }

        // Example: after a page returns end 20 and next 55, loadGreets(false) sends start=20 and
        // next=55, while loadGreets(true) sends start=0 with no next key.
        val request = HashMap<String, Any>().apply {
            put("start", start)
            if (!reset) put("next", nextCursor)
        }

        ApiManager.instance.apiService.getGreetMessages(request)
                .compose(RxTransformers.instance.getSchedulerTransformer())
                .subscribe(object : ToastErrorObserver<GreetMessage>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    // The paging fields stay as they were, so the same page can be requested
                    // again.
                    override fun onApiError(e: PwError) {
                        loading.value = false
                    }

                    override fun onNext(t: GreetMessage) {
                        greetResult.value = t
                        start = t.end
                        nextCursor = t.next
                        loading.value = false
                    }
                })
    }

    fun trackGreetExposure(greetModel: GreetInfo, index: Int) {
        // True only when the audio content starts with "Hi"; missing audio or content falls back
        // to the default.
        val tag = greetModel.audio?.content?.startsWith("Hi").booleanOrDefault()
        SensorsTracker.instance.trackHelloDetailClick(greetModel.user?.userId.intOrDefault(), tag, normalizeSource(greetModel.source), index)
    }

    fun checkRelationship(greetModel: GreetInfo, index: Int, onResult: (RelationshipResult) -> Unit) {
        ApiRepository.shared.followUser(greetModel.user?.userId.intOrDefault())
                .subscribe(object : ToastErrorObserver<RelationshipResult>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                        // Tracked at subscribe time, before the follow call's result is known.
                        SensorsTracker.instance.trackDealHelloLike(greetModel.user?.userId.intOrDefault(), greetModel.source, index)
                    }

                    override fun onNext(t: RelationshipResult) {
                        onResult(t)
                    }
                })
    }

    fun requestGreetState(greetId: Int, state: Int) {
        ApiRepository.shared.markGreetRead(greetId, state)
                .subscribe(SimpleObserver())
    }

    fun dissolveGreet(greetId: Int, userId: Int, silent: Boolean, source: String?, toast: (String) -> Unit) {
        ApiRepository.shared.dislikeUser(userId, greetId, silent)
                .subscribe(object : ApiErrorObserver<RelationshipResult>() {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                        SensorsTracker.instance.trackDealHelloDiss(userId, greetId, silent, source)
                    }

                    override fun onApiError(e: PwError) {

                    }

                    override fun onNext(result: RelationshipResult) {
                        // A silent dismissal skips the toast, but deleteEvent still fires on
                        // success.
                        if (!silent) {
                            toast(Core.contextStr.getString(R.string.im_greet_diss_success))
                        }
                        deleteEvent.value = userId.toString()
                    }
                })
    }

    fun reportGreet(greetId: Int, content: String?, targetId: Int, toast: (String) -> Unit) {
        ApiRepository.shared.reportContent(targetId.toString(), 6, greetId,
                arrayListOf(), content, -1, null, null)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // The toast callback runs only when the report call succeeds.
                override fun onNext(t: JSONObject) {
                    toast(Core.contextStr.getString(R.string.im_greet_report_success))
                }
        })
    }
}
