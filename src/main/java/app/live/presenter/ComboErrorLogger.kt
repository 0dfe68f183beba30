/*
 * Logs each error from the gift combo click stream with a fixed prefix.
 */
package app.live.presenter

import app.ui.util.logError

internal object ComboErrorLogger : io.reactivex.rxjava3.functions.Consumer<Throwable> {
    override fun accept(e: Throwable) {
        logError("trackerComboClick ${e.message}")
    }
}
