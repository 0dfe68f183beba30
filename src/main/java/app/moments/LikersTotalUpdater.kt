/*
 * Callable that copies likersTotal from the captured moment onto whichever moment it is invoked
 * with, changing that argument in place.
 */
package app.moments

import me.zennerel.model.data.moments.Moment

internal class LikersTotalUpdater(private val moment: Moment) : (Moment) -> Unit {

    override fun invoke(it: Moment) {
        return it.copyLikersTotal()
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun Moment.copyLikersTotal() {
        this.likersTotal = moment.likersTotal
    }
}
