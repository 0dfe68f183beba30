/*
 * Wraps a paging flow of Moment so that each collect subscribes upstream again through a
 * TagMomentFlowCollector, yielding pages of BaseItem.
 */
package app.moments

import androidx.paging.PagingData
import app.paging.BaseItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.zennerel.model.data.moments.Moment

class FetchTagMomentFlow(val flow: Flow<PagingData<Moment>>) : Flow<PagingData<BaseItem>> {
    override suspend fun collect(collector: FlowCollector<PagingData<BaseItem>>) {
        flow.collect(TagMomentFlowCollector(collector))
    }
}
