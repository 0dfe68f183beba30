/*
 * Shows all live labels from a view model and opens a label screen when a child label is tapped.
 * initView sets the title and wires the reconnect button, pull-to-refresh and adapter. It then
 * registers observers on the state and label streams before asking for the first load. The first
 * load, reconnect and pull-to-refresh all call loadAllLabelData after hiding the error or empty
 * views. The observers then stop the spinner and choose between the empty placeholder and the
 * adapter list.
 */
package me.zennerel.live.alllabel

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import app.ui.util.clickJitter
import app.ui.util.listOrDefault
import app.ui.util.observeActivity
import app.ui.util.setVisibleOrGone
import live.databinding.LiveAllBaseBinding
import live.label.LiveAllLabelViewModel
import live.label.LiveLabelAdapter
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.live.R
import me.zennerel.live.label.LiveLabelActivity

class LiveAllLabelActivity : BaseBindingActivity<LiveAllBaseBinding>() {
    override val layoutId = R.layout.live_activity_alllabel_list
    private val viewModel by viewModels<LiveAllLabelViewModel>()
    /**
     * The adapter is created lazily, on first use in setupViews, and not when the activity object
     * is built.
     */
    private val adapter by lazy {
        object : LiveLabelAdapter(listOf()) {
            override fun onChildLabelClick(mainLabelName: String, mainLabelId: Int, childLabelId: Int) {
                val intent = Intent(this@LiveAllLabelActivity, LiveLabelActivity::class.java)
                // The extra keys here are the ones LiveLabelActivity is started with; a change on
                // either side must match.
                intent.putExtra("mainLabelId", mainLabelId)
                intent.putExtra("mainLabelName", mainLabelName)
                intent.putExtra("childLabelId", childLabelId)
                startActivity(intent)
            }
        }
    }

    override fun initView() {
        setTitle(R.string.live_classify)
        setupViews()
        observeData()
    }

    private fun observeData() = with(binding) {
        // Only a non-null throwable shows the reconnect layout; any state update hides the loading
        // and empty views. For example, a failed load leaves only the reconnect layout visible.
        observeActivity(this@LiveAllLabelActivity, viewModel.stateData) {
            swipeTable.isRefreshing = false
            gloadingReconnect.rootLayout.setVisibleOrGone(it.throwable != null)
            gloadingStatus.root.visibility = View.GONE
            emptyLayout.root.visibility = View.GONE
        }
        observeActivity(this@LiveAllLabelActivity, viewModel.labelData) {
            gloadingStatus.root.visibility = View.GONE
            swipeTable.isRefreshing = false
            // The empty placeholder is used only when labels are null or empty and
            // swipeTable.d() is false. Otherwise the adapter gets a new mutable list, which
            // is empty if labels is null.
            if (it.labels.isNullOrEmpty() && !swipeTable.isRefreshing) {
                // The reconnect layout is hidden so the empty placeholder is not shown together
                // with the error view.
                gloadingReconnect.rootLayout.visibility = View.GONE
                emptyLayout.emptyContainer.visibility = View.VISIBLE
                emptyLayout.tvEmpty1.text = getString(R.string.live_classify_empty)
                emptyLayout.tvEmpty2.visibility = View.GONE
            } else {
                emptyLayout.emptyContainer.visibility = View.GONE
                adapter.setDataList(it.labels.listOrDefault().toMutableList())
            }
        }
        // The first load starts only after both observers are registered.
        viewModel.loadAllLabelData()
    }

    private fun setupViews() = with(binding) {
        gloadingReconnect.refreshText.clickJitter {
            // A reconnect tap replaces the error layout with the loading layout before reloading.
            gloadingReconnect.rootLayout.visibility = View.GONE
            gloadingStatus.rootLayout.visibility = View.VISIBLE
            viewModel.loadAllLabelData()
        }
        swipeTable.run {
            setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2,
                    R.color.schemeColor3, R.color.schemeColor4)
            setProgressBackgroundColorSchemeResource(R.color.zennerel_color_c10)
            // Refresh hides the error and empty views but leaves the spinner running; the
            // observers turn it off when results arrive.
            setOnRefreshListener {
                gloadingReconnect.rootLayout.visibility = View.GONE
                emptyLayout.emptyContainer.visibility = View.GONE
                viewModel.loadAllLabelData()
            }
        }
        categoryList.adapter = adapter
    }
}
