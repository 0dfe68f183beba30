package app.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's event bus: every post goes to all current subscribers of the event's type. A sticky
 * post is also kept, one per event class, and handed to later subscribers of toObservableSticky
 * until it is removed.
 */
class RxBus private constructor() {

    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    private val stickyEvents = ConcurrentHashMap<Class<*>, Any>()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun send(event: Any) = post(event)

    fun postSticky(event: Any) {
        stickyEvents[event.javaClass] = event
        post(event)
    }

    fun <T : Any> toObservable(eventType: Class<T>): Observable<T> = bus.ofType(eventType)

    fun <T : Any> ofType(eventType: Class<T>): Observable<T> = toObservable(eventType)

    fun <T : Any> observe(eventType: Class<T>): Observable<T> = toObservable(eventType)

    fun <T : Any> bindUntilEvent(eventType: Class<T>): Observable<T> = toObservable(eventType)

    /** The kept event of this type (if any) first, then every later post of it. */
    fun <T : Any> toObservableSticky(eventType: Class<T>): Observable<T> {
        val observable = toObservable(eventType)
        val sticky = stickyEvents[eventType] ?: return observable
        return observable.mergeWith(Observable.just(eventType.cast(sticky)!!))
    }

    fun <T : Any> removeStickyEvent(eventType: Class<T>): T? = stickyEvents.remove(eventType)?.let { eventType.cast(it) }

    companion object {
        @get:JvmName("lazyDefault")
        private val default by lazy { RxBus() }

        @get:JvmName("instance0")
        val instance: RxBus get() = default

        @JvmStatic
        fun getDefault(): RxBus = default

        @JvmStatic
        fun getInstance(): RxBus = default

        @JvmStatic
        fun instance(): RxBus = default

        @JvmStatic
        fun provider(): RxBus = default

        @JvmStatic
        fun get(): RxBus = default
    }
}

typealias EventBus = RxBus
typealias AppEventBus = RxBus
typealias EventDispatcher = RxBus
