/*
 * Suspend action that asks the shared ApiRepository instance to unlike the captured moment,
 * passing its momentId through stringOrDefault.
 */
package app.moments

import app.http.repository.coroutines.ApiRepository
import app.ui.util.stringOrDefault
import kotlinx.coroutines.CoroutineScope
import me.zennerel.model.data.moments.Moment

internal class UnlikeAction(private val moment: Moment) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        ApiRepository.instance.unlikeMomentSuspend(moment.momentId.stringOrDefault())
    }
}
