package app.voice.speech

import g.a.a.e.Consumer

/**
 * 忽略识别定时器的错误
 */
object IgnoreErrorConsumer : Consumer<Throwable> {
    /**
     * Drops every Throwable, so errors here reach no handler.
     */
    override fun accept(t: Throwable) {

    }
}
