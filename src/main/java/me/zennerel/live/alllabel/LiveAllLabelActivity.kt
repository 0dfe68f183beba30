package me.zennerel.live.alllabel

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import app.ui.util.clickJitter
import app.ui.util.listOrDefault
import app.kit.common.util.observeActivity
import app.ui.util.setVisibleOrGone
import live.databinding.LiveAllBaseBinding
import live.label.LiveAllLabelViewModel
import live.label.LiveLabelAdapter
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.live.R
import me.zennerel.live.label.LiveLabelActivity

class LiveAllLabelActivity : BaseBindingActivity<LiveAllBaseBinding>() {
    private val layoutId = R.layout.live_activity_alllabel_list
    private val viewModel by viewModels<LiveAllLabelViewModel>()
    private val adapter by lazy {
        // The adapter starts empty and is filled from labelData.
        object : LiveLabelAdapter(listOf()) {
            override fun onChildLabelClick(mainLabelName: String, mainLabelId: Int, childLabelId: Int) {
                // The extra keys must match what LiveLabelActivity reads.
                val intent = Intent(this@LiveAllLabelActivity, LiveLabelActivity::class.java)
                intent.putExtra("mainLabelId", mainLabelId)
                intent.putExtra("mainLabelName", mainLabelName)
                intent.putExtra("childLabelId", childLabelId)
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        setTitle(R.string.live_classify)
        setupViews()
        observeData()
    }

    private fun observeData() = with(binding) {
        observeActivity(this@LiveAllLabelActivity, viewModel.stateData) {
            // Any state update ends the refresh and hides the loading and empty views. The network
            // error shows only when a throwable is present.
            swipeTableLayout.isRefreshing = false
            layoutReconnect.clNetError.setVisibleOrGone(it.throwable != null)
            layoutLoading.root.visibility = View.GONE
            liveLayoutEmpty.root.visibility = View.GONE
        }
        observeActivity(this@LiveAllLabelActivity, viewModel.labelData) {
            layoutLoading.root.visibility = View.GONE
            swipeTableLayout.isRefreshing = false
            // The empty placeholder is used only when labels are null or empty and
            // swipeTableLayout.d() is false. Otherwise the adapter gets a new mutable list, which
            // is empty if labels is null.
            if (it.labels.isNullOrEmpty() && !swipeTableLayout.d()) {
                layoutReconnect.clNetError.visibility = View.GONE
                liveLayoutEmpty.llEmpty.visibility = View.VISIBLE
                liveLayoutEmpty.tvEmpty1.text = getString(R.string.live_classify_empty)
                liveLayoutEmpty.tvEmpty2.visibility = View.GONE
            } else {
                liveLayoutEmpty.llEmpty.visibility = View.GONE
                adapter.setDataList(it.labels.listOrDefault().toMutableList())
            }
        }
        // Data loads once here. Later loads come only from the retry button and pull-to-refresh.
        viewModel.loadAllLabelData()
    }

    private fun setupViews() = with(binding) {
        layoutReconnect.tvNetRefresh.clickJitter {
            layoutReconnect.clNetError.visibility = View.GONE
            // The loading view shown here is hidden again by whichever observer fires next.
            layoutLoading.clLoading.visibility = View.VISIBLE
            viewModel.loadAllLabelData()
        }
        swipeTableLayout.run {
            setColorSchemeResources(R.color.schemeColor1, R.color.schemeColor2,
                    R.color.schemeColor3, R.color.schemeColor4)
            setProgressBackgroundColorSchemeResource(R.color.zennerel_color_c10)
            setOnRefreshListener {
                layoutReconnect.clNetError.visibility = View.GONE
                liveLayoutEmpty.llEmpty.visibility = View.GONE
                viewModel.loadAllLabelData()
            }
        }
        rlvLiveAllCategory.adapter = adapter
    }
}
