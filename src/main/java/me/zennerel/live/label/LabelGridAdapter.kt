/*
 * Builds one paged room list for each label page of the pager. Each bind creates a fresh
 * PagingAdapter and uses the activity's mainLabelId extra to choose either a single-column list of
 * lordanor rooms or a two-column grid of brief room cards. It then starts a coroutine in the
 * activity's lifecycleScope that feeds the matching view-model flow into that adapter. collectJobs
 * holds one job per binding, so rebinding a page cancels its earlier collection before starting a
 * new one. Item taps reach the activity's openLive through the two listener classes.
 */
package me.zennerel.live.label

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding3.RecyclerBaseBinding
import app.live.label.LiveBriefItem
import app.live.label.LiveLabelBaseAdapter
import app.paging.ButtonLineDelegate
import app.paging.PagingAdapter
import app.lordanor.LiveRoomItem
import app.ui.util.getLengthDimen
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.zennerel.model.data.live.LiveLabelList

internal class LabelGridAdapter(
    val activity: LiveLabelActivity,
    labels: List<LiveLabelList.LiveLabel>,
) : LiveLabelBaseAdapter(labels) {
    /**
     * Keyed by the binding object, so each page view has at most one running collection. An entry
     * is replaced only when the same binding is bound again.
     */
    private val collectJobs = HashMap<RecyclerBaseBinding, Job>()

    override fun bindItem(position: Int, itemData: LiveLabelList.LiveLabel, binding: RecyclerBaseBinding) {
        with(binding.recyclerView) {
            // Read again on every bind. It is -1 when the extra is absent, and -1 takes the grid
            // branch.
            val mainLabelId = activity.intent.getIntExtra("mainLabelId", -1)
            // A new adapter on every bind, so items from the label this view showed before are
            // never carried into the new label.
            val pagingAdapter = PagingAdapter()
            pagingAdapter.register(
                ButtonLineDelegate.ButtonLineData::class.java,
                ButtonLineDelegate()
            )
            // Main label 50 shows lordanor rooms in a single column.
            if (mainLabelId == 50) {
                layoutManager = LinearLayoutManager(activity)
                val lordaNorClickListener = LiveItemClickListener(this@LabelGridAdapter, itemData)
                pagingAdapter.register(LiveRoomItem::class.java, lordaNorClickListener)
            } else {
                layoutManager = GridLayoutManager(activity, 2)
                // Side padding of 8 is applied only in the two-column branch.
                setPadding(getLengthDimen(8), 0, getLengthDimen(8), 0)
                val liveIdClickListener = LiveIdClickListener(this@LabelGridAdapter, itemData)
                pagingAdapter.register(LiveBriefItem::class.java, liveIdClickListener)
            }
            // Runs in the activity's scope until this binding is bound again or the activity ends;
            // collectLatest cancels work on an older page set when a newer one arrives.
            collectJobs.remove(binding)?.cancel()
            collectJobs[binding] = activity.lifecycleScope.launch {
                if (mainLabelId == 50) {
                    // The lordanor flow ignores itemData.labelId, so every tab shows the same
                    // list.
                    activity.viewModel.lordanorRoomFlow().collectLatest {
                        pagingAdapter.submitData(it)
                    }
                } else {
                    activity.viewModel.roomFlow(mainLabelId, itemData.labelId).collectLatest {
                        pagingAdapter.submitData(it)
                    }
                }
            }
            // Assigned after the launch, but the coroutine captured this same pagingAdapter
            // instance, so submitted pages land in the attached adapter.
            adapter = pagingAdapter
        }
    }
}
