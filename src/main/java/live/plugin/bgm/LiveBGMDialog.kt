/*
 * A full-screen dialog that loads background-music tracks page by page into a BgmAdapter grid and
 * passes taps to the hosting LiveActivity. initView asks the ViewModel for the first page and the
 * scroll listener asks for more. Each page that arrives on musicList is appended to the adapter.
 * Play results come back through DownloadCallback, whose handlers update the tapped row, or clear
 * the selection on error, and then rebind the whole grid.
 */
package live.plugin.bgm

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import app.base.BaseDialogFragment
import app.listener.LoadMoreScrollListener
import app.ui.util.clickJitter
import app.ui.util.observeFragment
import live.databinding.BottomGridDialogBinding
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LiveBGMBean

class LiveBGMDialog: BaseDialogFragment<BottomGridDialogBinding>() {
    private val viewModel by viewModels<LivePluginBGMViewModel>()

    /**
     * selectedIndex starts at -1, so no row is marked until a tap or a matching page sets it.
     */
    private val adapter: BgmAdapter by lazy {
        object : BgmAdapter(-1, mutableListOf()) {
            override fun playMusic(music: LiveBGMBean.Music, playing: () -> Unit, downloading: () -> Unit) {
                (this@LiveBGMDialog.activity as? LiveActivity)?.apply {
                    this.playBgm(music, object : DownloadCallback {
                        override fun onPlaying() {
                            playing()
                            // A full rebind is needed so that the previously selected row loses
                            // its mask and status.
                            this@LiveBGMDialog.adapter.notifyDataSetChanged()
                        }

                        override fun onDownloading() {
                            downloading()
                            this@LiveBGMDialog.adapter.notifyDataSetChanged()
                        }

                        override fun onError() {
                            // -1 matches no position, so after this rebind every row's status is
                            // hidden.
                            this@LiveBGMDialog.adapter.selectedIndex = -1
                            this@LiveBGMDialog.adapter.notifyDataSetChanged()
                        }
                    })
                }
            }
        }
    }

    companion object {
        fun newInstance(): LiveBGMDialog {
            return LiveBGMDialog()
        }

        /**
         * An object of this type is passed to playBgm so it can report the state of a single play
         * request.
         */
        interface DownloadCallback {
            fun onPlaying()
            fun onDownloading()
            fun onError()
        }
    }

    override fun getLayoutId2() = R.layout.dialog_live_plugin_bgm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AnimDialogLoading)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? LiveActivity)?.onBgmDialogDismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dim amount is set to zero while FLAG_DIM_BEHIND is still added below, so the dim
        // layer is applied at zero strength.
        dialog?.window?.attributes?.dimAmount = 0f
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivClose.clickJitter {
            dismissAllowingStateLoss()
        }
        // Unlike ivClose, this button also calls stopBgm on the host before closing.
        binding.btClose.clickJitter {
            (activity as? LiveActivity)?.apply {
                this.stopBgm()
            }
            dismissAllowingStateLoss()
        }
        //data
        viewModel.fetch()
        observeFragment(viewModel.musicList) {
            val currentMusic = (activity as? LiveActivity)?.presenter?.currentBGM
            // When the playing track is in this page, its row is selected and replaced with the
            // presenter's instance so its playing or downloading flags show. The index is a
            // position within the whole adapter, after the rows of earlier pages.
            if (currentMusic != null) {
                // itemCount is still the row count before this page is added. With 20 rows shown
                // and a match at index 3 of the page, selectedIndex becomes 23, and set writes to
                // page index 23 - 20 = 3.
                it.firstOrNull { music -> music.musicId == currentMusic.musicId }?.apply {
                    //set selected
                    adapter.selectedIndex = adapter.itemCount + it.indexOf(this)
                    //replace with current bgm
                    val oldMusic = it.set(adapter.selectedIndex - adapter.itemCount, currentMusic)
                }
            }
            // Appending has to come after the index calculation above, which needs itemCount
            // without this page.
            adapter.addItems(it)
            adapter.notifyDataSetChanged()
        }
        binding.rvGrid.adapter = adapter
        binding.rvGrid.addOnScrollListener(object : LoadMoreScrollListener() {
            override fun onScrolledDown(dx: Int) {}

            override fun onScrolledUp(dx: Int) {}

            // Each request asks for the next page. The ViewModel returns early once hasMore is
            // false.
            override fun onLoadMore() {
                viewModel.fetch()
            }
        })
    }
}
