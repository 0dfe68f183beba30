/*
 * Sends a like for the moment, then records a "like" feed interaction tagged with its author's id
 * and the moment type's source.
 */
package app.moments

import app.http.repository.coroutines.ApiRepository
import app.match.type.SensorsTracker
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import me.zennerel.model.data.moments.Moment

internal suspend fun likeMomentSuspend(moment: Moment, momentType: MomentType) {
    ApiRepository.shared.likeMomentSuspend(moment.momentId.stringOrDefault())
    // Runs only after the like call returns without throwing.
    SensorsTracker.instance.trackFeedInteraction(
        moment.user?.userId.intOrDefault(),
        moment.momentId,
        null,
        null,
        "like",
        0,
        false,
        momentType.from
    )
}
