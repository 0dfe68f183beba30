package app.im

import androidx.lifecycle.MutableLiveData
import me.zennerel.model.data.anonymousim.AnonymousImMatchedEvent
import me.zennerel.model.data.anonymousim.IAnonymousImEvent
import me.zennerel.model.data.im.GreetMessage
import me.zennerel.model.event.im.GreetEvent
import me.zennerel.model.event.im.MovedEvent

/**
 * The unread state shared by the conversation list and the anonymous pool: greetings, moved users,
 * anonymous chat events and the pool's unread total, each as live data that screens observe.
 */
object ImUnreadManager {

    /** Live data that also answers the value it holds now. */
    class UnreadLiveData<T> : MutableLiveData<T>() {
        fun latestValue(): T? = value
    }

    val instance: ImUnreadManager get() = this

    val greetLiveData = UnreadLiveData<GreetMessage>()
    val movedLiveData = UnreadLiveData<MovedEvent>()
    val unreadMsgLiveData = UnreadLiveData<IAnonymousImEvent>()
    val milerexUnreadLiveData = UnreadLiveData<Long>()
    val matchedLiveData = UnreadLiveData<AnonymousImMatchedEvent>()

    /** The anonymous session open on screen, if any. */
    var currentSessionId: String? = null

    /** The latest greeting hint and its time in milliseconds, shown on the pool's entry. */
    var greetHint: String? = null
        private set
    var greetHintTime = 0L
        private set

    fun getMoveCountLive() = movedLiveData

    @JvmName("milerexUnreadLive")
    fun getMilerexUnreadLiveData() = milerexUnreadLiveData

    /** Takes the unread greeting counts of a greeting push (the TCP link's 5634, or the user-active push's greetingMsg). */
    fun setGreet(event: GreetEvent) {
        greetLiveData.postValue(GreetMessage(event.audioGreetCount, event.staticGreetCount, GreetMessage.Greet(event.greet?.content, event.greet?.createdTime)))
    }

    fun setGreetInfo(message: String?, timestamp: Long) {
        greetHint = message
        greetHintTime = timestamp
    }
}
