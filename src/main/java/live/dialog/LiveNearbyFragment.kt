/*
 * Shows a paged list of nearby live rooms, with empty and network-error overlays and a banner
 * asking for location permission. initView wires the observers first, then registers row
 * delegates, attaches the adapter and starts fetchLives, which collects the view model's paging
 * flow into the adapter. infoLiveData decides which overlay shows, based on how many items the
 * list holds. timeLiveData triggers a permission request, and onResume asks the view model to
 * check the feedback time, so the view model controls when permission is requested again.
 */
package live.dialog

import android.Manifest
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.callstate.AppContextHolder
import app.base.BaseBindingFragment
import app.settings.AppSettings
import app.paging.ButtonLineDelegate
import app.paging.LoadStateDelegate
import app.paging.PagingAdapter
import app.permission2.circularRequestPermissionWithGuideAndSetting
import app.permission.isPermissionGranted
import app.service.ServiceRegistry
import app.ui.util.LogUtil
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.observeFragment
import app.ui.util.setVisibleOrGone
import me.zennerel.live.R
import live.databinding.NearbyBinding
import live.info.brief.LiveBriefHolder
import app.live.index.LiveIndexItemHolder
import app.live.index.LiveInfoDiffCallback
import app.live.viewmodel.NearbyViewModel
import app.live.viewmodel.TabLiveViewModel
import me.zennerel.model.data.live.LiveFromEnum
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LiveNearbyFragment : BaseBindingFragment<NearbyBinding>() {

    private val nearbyViewModel: NearbyViewModel by viewModels()
    /**
     * Shared with the host activity, so the network-error action below changes state that other
     * screens of that activity read.
     */
    private val liveViewModel: TabLiveViewModel by activityViewModels()

    private val adapter by lazy {
        PagingAdapter(diffCallback = LiveInfoDiffCallback())
    }
    /**
     * Holds the running collection so each fetchLives call can cancel the previous one and only
     * one collector submits to the adapter.
     */
    private var fetchJob: Job? = null

    override val layoutId = R.layout.live_fragment_nearby

    /**
     * Registered for LiveBriefHolder rows in initViews. If the host is not an AppCompatActivity or
     * the service locator returns null, the tap does nothing; errors from opening the room are
     * only logged.
     */
    private val liveClickListener = object : LiveIndexItemHolder() {
        override fun onLabelClick(liveId: String, position: Int) {
            (activity as? AppCompatActivity)?.let { activity ->
                ServiceRegistry.ServiceLocator.getLiveService()?.run {
                    openLiveActivityWithCallback(activity, liveId, "nearby", LiveFromEnum.FROM_NEARBY, listPosition = position) {
                        LogUtil.logException(it)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        nearbyViewModel.checkFeedbackTime()
    }

    private fun fetchLives() {
        fetchJob?.cancel()
        // collectLatest cancels the block for an older page set when a new one arrives, and each
        // new submission scrolls the list back to the first item.
        fetchJob = lifecycleScope.launch {
            nearbyViewModel.pagingFlow().collectLatest {
                adapter.submitData(it)
                binding.rvNearby.scrollToPosition(0)
            }
        }
    }

    /**
     * True only when the first fully visible position is past 0; if the layout manager is not a
     * LinearLayoutManager, null goes through intOrDefault.
     */
    fun isNotAtTop(): Boolean {
        return (binding.rvNearby.layoutManager as? LinearLayoutManager)
            ?.findFirstCompletelyVisibleItemPosition().intOrDefault() > 0
    }

    private fun hideEmpty() {
        binding.emptyCommon.emptyContainer.visibility = View.GONE
    }

    private fun hideError() {
        binding.networkError.llNetworkErrorRoot.visibility = View.GONE
    }

    private fun showEmpty() {
        binding.emptyCommon.emptyContainer.visibility = View.VISIBLE
    }

    /**
     * The empty overlay is hidden first so this path never leaves both overlays visible.
     */
    private fun showError() {
        hideEmpty()
        binding.networkError.llNetworkErrorRoot.visibility = View.VISIBLE
    }

    fun reload() {
        hideError()
        fetchLives()
        nearbyViewModel.sendFeedbackEvent()
    }

    private fun observeState() {
        observeStatus(nearbyViewModel.stateLiveData, track = false)
        // The count read here comes from the RecyclerView's adapter, which is the object returned
        // by withLoadStateFooter, not adapter itself. When selected is true, the error overlay
        // shows only with zero items; otherwise, when expanded is true, the empty overlay shows
        // with zero items; otherwise both overlays are hidden.
        observeFragment(nearbyViewModel.infoLiveData) {
            if (it.selected) {
                if (binding.rvNearby.adapter?.itemCount.intOrDefault() == 0) {
                    showError()
                }
            } else {
                if (it.expanded) {
                    if (binding.rvNearby.adapter?.itemCount.intOrDefault() == 0) {
                        showEmpty()
                    }
                } else {
                    hideError()
                    hideEmpty()
                }
            }
        }
        observeFragment(nearbyViewModel.timeLiveData) {
            requestLocationPermission(it)
        }
    }

    private fun requestLocationPermission(time: Long) {
        // On denial this calls checkFeedbackTime again, the same call onResume makes.
        circularRequestPermissionWithGuideAndSetting(Manifest.permission.ACCESS_FINE_LOCATION, onDenied = {
            nearbyViewModel.checkFeedbackTime()
        }, onGranted = {
            LogUtil.logInfo("ACCESS_FINE_LOCATION is granted")
        },tag = "live_nearby")
    }

    private fun initViews() {
        with(binding.emptyCommon) {
            emptyText1.setText(R.string.live_tab_empty_hint)
            emptyText2.setVisibleOrGone(false)
        }
        binding.networkError.tvNetworkLabel.setText(R.string.live_network_error_tab)
        binding.networkError.tvNetworkAction.setOnClickListener {
            liveViewModel.followingFlag.value = true
        }
        // Delegates are registered before the adapter is attached and before the first fetch, so
        // the first page finds a delegate for each row type.
        adapter.register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())
        adapter.register(LiveBriefHolder::class.java, liveClickListener)
        binding.rvNearby.adapter = adapter.withLoadStateFooter(LoadStateDelegate())
        (binding.rvNearby.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        fetchLives()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Observers are set up before initViews starts the first fetch.
        observeState()
        initViews()
        // The banner is shown when location permission is missing (or there is no context yet) and the setting allows it
        val showBanner = (context?.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) != true)
                && AppSettings.liveShowNearByLocationBannerGuide
        updatePermissionBanner(showBanner)
    }

    private fun updatePermissionBanner(show: Boolean) {
        if (show) {
            val permissionText = getString(R.string.live_nearby_location_permission_banner)
            val ssb = SpannableStringBuilder(permissionText)
            val highlightText = getString(R.string.live_nearby_location_permission_banner_highlight)
            // The span colours the last highlightText.length characters, so the banner string is
            // expected to end with the highlight string; for example, text of length 30 with a
            // 6-character highlight colours positions 24 to 30.
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.context, R.color.zennerel_color_c17)),
                    ssb.length - highlightText.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvPermissionBanner.text = ssb
            binding.ivBannerClose.clickJitter {
                // Stored in settings, so later initView calls leave the banner hidden even while
                // permission is still missing.
                AppSettings.liveShowNearByLocationBannerGuide = false
                binding.llPermissionBanner.visibility = View.GONE
            }
            binding.llPermissionBanner.clickJitter {
                lifecycleScope.launch {
                    // Launched in lifecycleScope so the request stops with the fragment's
                    // lifecycle; the banner hides only on grant.
                    circularRequestPermissionWithGuideAndSetting(Manifest.permission.ACCESS_FINE_LOCATION, onGranted = {
                        binding.llPermissionBanner.visibility = View.GONE
                    })
                }
            }
            binding.llPermissionBanner.visibility = View.GONE
        }
        binding.llPermissionBanner.setVisibleOrGone(show)
    }

    companion object{
        fun newInstance(): LiveNearbyFragment =
            LiveNearbyFragment()
    }

}
