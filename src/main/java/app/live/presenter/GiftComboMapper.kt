package app.live.presenter

import me.zennerel.model.data.gift.Gift

/**
 * Unwraps the Gift so subscribers receive only the Gift.
 */
internal object GiftComboMapper : g.a.a.e.h_2<g.a.a.j.c<Gift>, Gift> {
    override fun apply(timed: g.a.a.j.c<Gift>): Gift = timed.b()
}
