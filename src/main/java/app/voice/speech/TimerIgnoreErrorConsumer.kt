package app.voice.speech

import g.a.a.e.Consumer

object TimerIgnoreErrorConsumer : Consumer<Throwable> {
    /**
     * Drops every Throwable. TimedRecorder uses it for its subscription.
     */
    override fun accept(t: Throwable) {

    }
}
