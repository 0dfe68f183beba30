/*
 * Unwraps a timestamped gift back to the bare gift once combo scanning has used its time.
 */
package app.live.presenter

import me.zennerel.model.data.gift.Gift

internal object GiftComboMapper : io.reactivex.rxjava3.functions.Function<io.reactivex.rxjava3.schedulers.Timed<Gift>, Gift> {
    override fun apply(timed: io.reactivex.rxjava3.schedulers.Timed<Gift>): Gift = timed.value()
}
