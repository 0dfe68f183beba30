/*
 * Copies the captured moment's likers total onto each moment it is invoked with.
 */
package app.moments

import me.zennerel.model.data.moments.Moment

internal class LikersTotalSync(private val moment: Moment) : (Moment) -> Unit {
    override fun invoke(it: Moment) {
        it.likersTotal = moment.likersTotal
    }
}
