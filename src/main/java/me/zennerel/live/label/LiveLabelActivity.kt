/*
 * Shows a tab strip and pager of child labels under one main label read from the intent. At start,
 * and on every pull-to-refresh or reconnect tap, it asks the view model to load that label list.
 * The observed selectedLabel then rebuilds pages and tabs, while labelListState clears the refresh
 * and status views and shows the reconnect layout on error. The pager and tabs keep each other in
 * step, and viewModel.selectedLabelId carries the chosen label across rebuilds, seeded from the
 * childLabelId extra. openLive is the shared entry point the item listeners call to open a room.
 */
package me.zennerel.live.label

import android.view.View
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.live.label.LiveLabelBaseAdapter
import app.live.label.LiveLabelViewModel
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.observeActivity
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import com.google.android.material.tabs.TabLayout
import live.databinding.MainBinding
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveFromEnum
import me.zennerel.model.data.live.LiveLabelList

class LiveLabelActivity : BaseBindingActivity<MainBinding>() {

    override val layoutId: Int = R.layout.live_activity_label_list

    internal val viewModel by viewModels<LiveLabelViewModel>()

    /**
     * Source tag passed to the live service; setFrom can replace it, even with null, which
     * openLive maps through stringOrDefault.
     */
    private var from: String? = "recommend_main_label_tab"

    override fun setFrom(from: String?) {
        this.from = from
    }

    fun getFrom(): String? = from

    override fun initView() {
        initViews()
        loadLives()
    }

    private fun loadLives() {
        val labelId = intent.getIntExtra("mainLabelId", -1)
        viewModel.loadLabelList(labelId)
    }

    /**
     * Created lazily with an empty list; showLabels supplies the real data.
     */
    private val adapter: LiveLabelBaseAdapter by lazy { LabelGridAdapter(this@LiveLabelActivity, mutableListOf()) }


    private fun initViews() {
        setTitle(intent.getStringExtra("mainLabelName") ?: getString(R.string.live_daily))
        val childLabelId = intent.getIntExtra("childLabelId", -1)
        // With no extra this is -1, which equals the id of the All tab that showLabels inserts, so
        // that tab gets selected when it exists.
        viewModel.selectedLabelId = childLabelId

        observeActivity(this, viewModel.selectedLabel) { label ->
            val nonEmpty = !label.children.isNullOrEmpty()
            // Show the empty layout only when the label has no children and no refresh is running.
            binding.emptyTips.root.setVisibleOrGone(!nonEmpty && !binding.refreshLayout.isRefreshing)
            // Cleared only after the empty-state check, because that check reads the refresh flag.
            binding.refreshLayout.isRefreshing = false
            showLabels(label.children.listOrDefault())
        }

        observeActivity(this, viewModel.labelListState) { status ->
            binding.refreshLayout.isRefreshing = false
            binding.statusLayout.rootLayout.visibility = View.GONE
            binding.reconnectLayout.root.setVisibleOrGone(status.throwable != null)
        }

        binding.refreshLayout.apply {
            setOnRefreshListener {
                loadLives()
            }
        }

        binding.viewPager2.adapter = adapter
        // A pager swipe selects the matching tab, and the tab listener below moves the pager, so
        // both keep the same index.
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.tabLayout.getTabAt(position)?.select()
            }
        })
        binding.reconnectLayout.refreshText.clickJitter {
            loadLives()
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back through intOrDefault.
                binding.viewPager2.currentItem = tab?.position.intOrDefault()
            }

        })

    }

    private fun showLabels(labels: List<LiveLabelList.LiveLabel>) {
        val newList = labels.toMutableList()
        // Example: children [A, B] become [All(-1), A, B]. A single child gets no All tab, and an
        // empty list gives no tabs at all.
        if (newList.size > 1) {
            newList.add(
                0,
                LiveLabelList.LiveLabel(
                    -1,
                    getString(R.string.live_all)
                )
            )
        }
        // Zero tabs means no list has been shown yet, or the last one was empty.
        val isFirstShow = binding.tabLayout.tabCount == 0
        if (!isFirstShow) {
            // On a rebuild, the id under the current page of the list still shown is stored first,
            // so the same label stays selected after the tabs are recreated.
            val tab = adapter.data[binding.viewPager2.currentItem]
            val tabId = tab?.labelId
            // Stored before setDataList replaces the adapter data, so selectCurrentTab can find
            // the same id in the new list.
            viewModel.selectedLabelId = tabId.intOrDefault()
        }

        adapter.setDataList(newList)
        binding.tabLayout.removeAllTabs()
        newList.forEach { label ->
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setText(label.name),
                false
            )
        }
        if (isFirstShow) {
            // On the first show the selection is posted 100 ms later; later rebuilds select at
            // once.
            binding.tabLayout.postDelayed({ selectCurrentTab(newList) }, 100)
        } else {
            selectCurrentTab(newList)
        }
    }

    private fun selectCurrentTab(labels: List<LiveLabelList.LiveLabel>) {
        val matchedLabel =
            labels.firstOrNull { it.labelId == viewModel.selectedLabelId }
        if (matchedLabel != null) {
            val index = labels.indexOf(matchedLabel)
            val tab = binding.tabLayout.getTabAt(index)
            if (tab != null) {
                tab.select()
                return
            }
        }
        // Fallback when the stored id is not in the list; with no tabs nothing is selected.
        binding.tabLayout.getTabAt(0)?.select()
    }

    fun openLive(liveId: String, position: Int) {
        // When liveService is null the safe call skips everything, so no room opens and onError is
        // not called.
        ServiceRegistry.liveService?.openLiveActivityWithCallback(
            activity = this,
            liveId = liveId,
            source = getFrom().stringOrDefault(),
            fromEnum = LiveFromEnum.FROM_LABEL.apply {
                // str is written on the single shared enum constant, so it keeps this main label
                // name plus the page suffix until the next call overwrites it.
                str = (intent.getStringExtra("mainLabelName")
                    ?: getString(
                        R.string.live_daily
                    )) + getString(R.string.live_page)
            },
            listPosition = position,
            onError = {
                LogUtil.logException(it)
            }
        )
    }
}
