/*
 * Shows one owner's CD list for one source inside a dialog host, and exposes methods that switch
 * between the list, empty, permission and network-error states. newInstance stores ownerId and
 * source in the arguments. onViewCreated reads them and starts CyroTixCdPresenter with
 * initWithOwner, and onDestroyView clears the presenter's disposables. Pull-to-refresh and retry
 * reload from the start with loadCds(true), and load-more asks for the next page with
 * loadCds(false). bindCd opens an option dialog whose callbacks send visibility changes and
 * deletions back to the presenter.
 */
package app.cyrotix.dialog

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.cache.base.DialogHostFragment
import app.cyrotix.adapter.CyroTixCdAdapter
import app.cyrotix.presenter.CyroTixCdPresenter
import me.zennerel.call.R
import me.zennerel.common.widget.SwipeRefreshTableView
import me.zennerel.model.data.cyrotix.CyroTixCd
import me.zennerel.model.data.cyrotix.CyroTixSource

class CdListFragment : DialogHostFragment() {
    /**
     * Stays 0 until onViewCreated reads it from the arguments.
     */
    private var ownerId: Int = 0
    /**
     * Used whenever the arguments carry no source, and checked in onActivityResult to decide
     * whether to reload.
     */
    private var source: Int = CyroTixSource.MUSIC_163.value

    /**
     * Built on first use with this fragment as its view. It is lazy without locking, so it must
     * only be touched from one thread.
     */
    private val viewModel: CyroTixCdPresenter by lazy(LazyThreadSafetyMode.NONE) {
        CyroTixCdPresenter(
            this
        )
    }

    /**
     * If no installed app handles the link, the exception is caught and nothing is shown.
     */
    private fun openUrl(url: String) {
        val uri = Uri.parse(url)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No app can open this link.
        }
    }

    fun stopRefreshing() {
        // Uses view? so a call after the view is gone does nothing. The other state methods use
        // requireView and would throw instead.
        view?.findViewById<SwipeRefreshTableView>(R.id.srv_cd_list)?.isRefreshing = false
    }

    /**
     * The empty and error panels are kept exclusive: showing one always hides the other.
     */
    fun showEmpty() {
        requireView().findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_empty).text =
            getString(R.string.music_see_cd_empty_others)
    }

    fun showNetworkError() {
        requireView().findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
    }


    /**
     * Reloads only on RESULT_OK when the request code matches the current source. For example,
     * code 4 with MUSIC_QQ reloads, while code 4 with MUSIC_163 does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FOLLOW_QQ && source == CyroTixSource.MUSIC_QQ.value) {
                viewModel.initWithOwner(
                    ownerId,
                    source
                )
            } else if (requestCode == REQUEST_FOLLOW_163 && source == CyroTixSource.MUSIC_163.value) {
                viewModel.initWithOwner(
                    ownerId,
                    source
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.music_see_fragment_cd_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops presenter work from reaching a view that no longer exists.
        viewModel.clearDisposables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments no retry listener is set and the presenter is never started.
        arguments?.let { args ->
            ownerId = args.getInt(OWNER_ID)
            // A missing source key falls back to MUSIC_163.
            source = arguments?.getInt(OWNER_SOURCE, CyroTixSource.MUSIC_163.value)
                ?: CyroTixSource.MUSIC_163.value
            // Retry clears the status panels first, then reloads from the first page.
            view.findViewById<TextView>(R.id.tv_network_action).setOnClickListener {
                hideStatus()
                viewModel.loadCds(true)
            }
            viewModel.initWithOwner(
                ownerId, source
            )
        }
    }

    fun hideStatus() {
        requireView().findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
    }

    fun showPermissionDenied() {
        requireView().findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_empty).text =
            getString(R.string.music_see_permission)
    }

    fun setUpRecycler(adapter: CyroTixCdAdapter) {
        requireView().findViewById<SwipeRefreshTableView>(R.id.srv_cd_list).run {
            setOnRefreshListener {
                viewModel.loadCds(true)
            }
            setOnLoadMoreListener {
                viewModel.loadCds(false)
            }
            setAdapter(adapter)
        }
    }

    /**
     * The option dialog gets the CD's ids, visibility, link and row position. Its callbacks pass
     * that position back so the presenter can update the right row.
     */
    fun bindCd(cd: CyroTixCd, position: Int, isOwner: Boolean) {
        CyroTixOptionDialog.newInstance(
            cd.iduetId, cd.cdId, cd.visible, cd.link, position, isOwner
        ).run {
            changeVisibility = { iduetId, cdId, visible, position ->
                viewModel.addSong(
                    iduetId, cdId, visible, position
                )
            }
            // A null link is turned into an empty string before it is parsed.
            toHomepage = {
                openUrl(it ?: "")
            }
            delete = { iduetId, cdId, position ->
                viewModel.removeSong(
                    iduetId, cdId, position
                )
            }
            showDialog(this)
        }
    }

    companion object {
        private const val OWNER_ID = "ownerId"
        private const val OWNER_SOURCE = "source"
        /**
         * Matched in onActivityResult together with the current source.
         */
        private const val REQUEST_FOLLOW_163 = 3
        private const val REQUEST_FOLLOW_QQ = 4

        /**
         * Puts the owner id and source into the arguments, where onViewCreated reads them.
         */
        fun newInstance(ownerId: Int, source: Int): CdListFragment {
            return CdListFragment().apply {
                arguments = Bundle().apply {
                    putInt(OWNER_ID, ownerId)
                    putInt(OWNER_SOURCE, source)
                }
            }
        }
    }
}
