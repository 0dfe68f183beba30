/*
 * Suspend item transform that runs update on the moment of a MomentItem whose momentId matches.
 * Every item, matching or not, is returned as the same object.
 */
package app.moments

import app.paging.BaseItem
import me.zennerel.model.data.moments.Moment

class MomentUpdateAction(private val momentId: String,
                         private val viewModel: MomentViewModel,
                         private val update: (Moment) -> Unit) : suspend (BaseItem) -> BaseItem {

    override suspend fun invoke(it: BaseItem): BaseItem {
        (it as? MomentItem)?.let { item ->
            if (item.moment.momentId == momentId) {
                update(item.moment)
            }
        }
        return it
    }
}
