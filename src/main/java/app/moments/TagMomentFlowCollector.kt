/*
 * Maps each page's moments to MomentItem, adds a ButtonLineData footer after the last item, and
 * emits the result downstream.
 */
package app.moments

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import app.paging.BaseItem
import app.paging.ButtonLineDelegate.ButtonLineData
import kotlinx.coroutines.flow.FlowCollector
import me.zennerel.model.data.moments.Moment

internal class TagMomentFlowCollector(val collector: FlowCollector<PagingData<BaseItem>>) : FlowCollector<PagingData<Moment>> {
    override suspend fun emit(value: PagingData<Moment>) {
        // Counts the mapped moments so the footer is only added to longer lists.
        var index = 0
        val pagingData = value.map { moment ->
            index++
            MomentItem(moment)
        }
        val result: PagingData<BaseItem> = pagingData.insertSeparators { before, after ->
            if (after == null && before != null && index > 2) {
                ButtonLineData()
            } else {
                null
            }
        }
        collector.emit(result)
    }
}
