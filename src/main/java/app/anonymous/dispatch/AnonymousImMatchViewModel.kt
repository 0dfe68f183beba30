/*
 * Drives the anonymous chat matching flow by asking the server to start or stop matching and to
 * accept, ignore, auto-ignore or reject a match. Start and accept run through the base class
 * launch with their own status holder and then set a LiveData flag the UI can observe. The other
 * four calls are fire-and-forget and only log failures. Accepting turns the matched event into a
 * conversation session and stores it before acceptDone is set.
 */
package app.anonymous.dispatch

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.callstate.UserSession
import app.clock.ServerClock
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.settings.AppSettings2
import app.ui.util.LogUtil
import app.ui.util.longOrDefault
import app.ui.util.withValue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.im.IMUser
import me.zennerel.model.data.im.anonymous.AonoymousConversationListBean

class AnonymousImMatchViewModel : BaseViewModel() {

    val startState by lazy { MutableLiveData<LoadStatus>().withValue( LoadStatus() ) }
    val acceptDone by lazy { MutableLiveData<Boolean>() }
    val acceptState by lazy { MutableLiveData<LoadStatus>().withValue( LoadStatus() ) }
    val matchDone by lazy { MutableLiveData<Boolean>() }

    // 开启匹配/停止匹配
    fun startMatch(opened: Boolean, feed: Int) = launch(startState ) {
        val result = ApiRepository.shared.startMatchSuspend(opened, feed)

        matchDone.value = true

        // Only when matching is switched off is the response read for limitSecond. Only a positive
        // value is saved, paired with the ServerClock time at which it was recorded.
        if (!opened) {
            val limitSecond = result.get("limitSecond")?.asLong.longOrDefault()
            if (limitSecond > 0) {
                AppSettings2.accessor.get().anonymousImBeMatchedLimitSecond = limitSecond
                AppSettings2.accessor.get().anonymousImBeMatchedLimitTimestamp = ServerClock.now()
            }
        }
    }

    // 自动忽略匹配
    fun autoIgnoreMatch() {
        // GlobalScope keeps the request alive after the view model is cleared. withTimeout throws
        // after 10 seconds, and that exception is caught and logged like any other failure, so the
        // caller never sees an error.
        GlobalScope.launch {
            try {
                withTimeout(10000) {
                    ApiRepository.shared.autoIgnoreMatchSuspend()
                }
            }
            catch (e: Exception) {
                LogUtil.logError("ignore anonymous im match error", e)
            }
        }
    }

    // 忽略匹配对象
    fun ignoreMatch() {
        GlobalScope.launch {
            try {
                withTimeout(10000) {
                    ApiRepository.shared.ignoreMatchSuspend()
                }
            }
            catch (e: Exception) {
                LogUtil.logError("ignore anonymous im match error", e)
            }
        }
    }

    // 拒绝匹配
    fun rejectMatch() {
        GlobalScope.launch {
            try {
                withTimeout(10000) {
                    ApiRepository.shared.rejectMatchSuspend()
                }
            }
            catch (e: Exception) {
                LogUtil.logError("reject anonymous im match error", e)
            }
        }
    }

    // 停止匹配
    fun stopMatch() {
        GlobalScope.launch {
            try {
                withTimeout(10000) {
                    ApiRepository.shared.stopMatchSuspend()
                }
            }
            catch (e: Exception) {
                LogUtil.logError("stop anonymous im match error", e)
            }
        }
    }

    fun acceptMatch(matchedEvent: AnonymousImMatchedEvent) = launch(acceptState) {
        val result = ApiRepository.shared.acceptMatchSuspend()

        val session = AonoymousConversationListBean.Session()
        // Each side is copied only when present, so a missing user leaves that side null.
        session.leftUser = matchedEvent.leftUser?.let { IMUser(it.userId, it.name, it.avatar) }
        session.rightUser = matchedEvent.rightUser?.let { IMUser(it.userId, it.name, it.avatar) }
        session.sessionId = matchedEvent.sessionId
        val currentUserId = UserSession.currentUserId

        // For example, if the current user id is 7 and the left user's id is 7, the chat is named
        // after the right user. In any other case it is named after the left user.
        session.displayName = when (currentUserId) {
            matchedEvent.leftUser?.userId -> matchedEvent.rightUser?.name
            else -> matchedEvent.leftUser?.name
        }
        session.isLimit = true
        // This uses the device clock, while the match limit above uses ServerClock.
        session.updateTime = System.currentTimeMillis()

        // The conversation is written before acceptDone is set to true.
        RoomDBRepository.replaceConversation(session)

        acceptDone.value = true
    }
}
