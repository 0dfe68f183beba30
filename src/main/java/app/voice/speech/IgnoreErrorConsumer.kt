/*
 * Swallows every Throwable it receives; VoiceRecognizer passes it as its timer's error handler.
 */
package app.voice.speech

import io.reactivex.rxjava3.functions.Consumer

/**
 * 忽略识别定时器的错误
 */
object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {

    }
}
