/*
 * Turns each PagingData<Moment> into PagingData<BaseItem> and emits it downstream. Moments become
 * MomentItem, then insertSeparators may add a labels header and a footer; the header and the
 * hasRecommendData flag apply only when the wrapper's type is MomentType.RECOMMEND.featured.
 */
package app.moments

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import app.switchmap.search.RecommendFooterDelegate.RecommendFooterItem
import app.switchmap.search.RecommendLabelsDelegate.RecommendLabelsItem
import app.paging.BaseItem
import app.paging.ButtonLineDelegate.ButtonLineData
import kotlinx.coroutines.flow.FlowCollector
import me.zennerel.model.data.moments.Moment

internal class FetchMomentFlowCollector(val collector: FlowCollector<PagingData<BaseItem>>,
                                        val flow: FetchMomentFlow) : FlowCollector<PagingData<Moment>> {
    override suspend fun emit(value: PagingData<Moment>) {
        // Counts the mapped moments so the footer is only added to longer lists.
        var index = 0
        val pagingData = value.map { moment ->
            index++
            MomentItem(moment)
        }
        val result: PagingData<BaseItem> = pagingData.insertSeparators { before, after ->
            if (before == null && after != null && flow.type == MomentType.RECOMMEND.featured) {
                flow.viewModel.hasRecommendData.value = true
            }
            // At the list end, a footer is added only past two mapped moments (3 passes, 2 does
            // not): ButtonLineData for other types, RecommendFooterItem for featured.
            if (after == null && before != null && index > 2) {
                if (flow.type != MomentType.RECOMMEND.featured) {
                    ButtonLineData()
                } else {
                    RecommendFooterItem()
                }
            } else if (before == null
                && flow.viewModel.cacheMomentLabels != null
                && flow.type == MomentType.RECOMMEND.featured
            ) {
                // At the head of a featured list with cached labels, the labels row goes above the
                // first moment.
                RecommendLabelsItem(flow.viewModel.cacheMomentLabels!!)
            } else {
                null
            }
        }
        collector.emit(result)
    }
}
