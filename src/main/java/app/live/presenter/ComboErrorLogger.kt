package app.live.presenter

import com.app.common.util.logError

/**
 * Logs combo click stream failures with a fixed prefix.
 */
internal object ComboErrorLogger : g.a.a.e.f_2<Throwable> {
    override fun a(e: Throwable) {
        logError("trackerComboClick ${e.message}")
    }
}
