package app.moments

import app.paging.BaseItem
import me.zennerel.model.data.moments.Moment

// Returns a moment item only when not skipped and there is no preceding item.
internal suspend fun insertMomentSuspend(skip: Boolean, moment: Moment, before: BaseItem?, after: BaseItem?): MomentItem? =
    if (skip || before != null) null else MomentItem(moment)
