/*
 * Adapts a paging flow of Moment into pages of BaseItem. Each collect subscribes upstream again
 * through a FetchMomentFlowCollector, which reads this wrapper's type and viewModel to pick
 * separators.
 */
package app.moments

import androidx.paging.PagingData
import app.paging.BaseItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import me.zennerel.model.data.moments.Moment

class FetchMomentFlow(val flow: Flow<PagingData<Moment>>,
                      val viewModel: MomentViewModel,
                      val type: Int) : Flow<PagingData<BaseItem>> {
    override suspend fun collect(collector: FlowCollector<PagingData<BaseItem>>) {
        flow.collect(FetchMomentFlowCollector(collector, this))
    }
}
