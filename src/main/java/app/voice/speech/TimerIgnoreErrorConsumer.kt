/*
 * Discards each Throwable it is given; TimedRecorder uses it as its timer's error handler.
 */
package app.voice.speech

import io.reactivex.rxjava3.functions.Consumer

object TimerIgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}
