/*
 * Shows the homepages linked to one owner and exposes methods that switch between the list, empty,
 * permission and network-error states. onViewCreated passes ownerId to
 * CyroTixHomepagePresenter.setup and wires retry and invite. Retry and a successful follow result
 * both call loadHomepages, and onDestroyView clears the presenter's disposables. bindHomepage
 * opens the shared option dialog, mapping visibility changes to followHomepage and deletion to
 * unfollowHomepage.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.base.DialogHostFragment
import app.cyrotix.adapter.CyroTixHomepageAdapter
import app.cyrotix.presenter.CyroTixHomepagePresenter
import me.zennerel.call.R
import me.zennerel.model.data.cyrotix.CyroTixHomepage

class HomepageFragment : DialogHostFragment() {
    /**
     * Built on first use with this fragment as its view. It is lazy without locking, so it must
     * only be touched from one thread.
     */
    private val viewModel: CyroTixHomepagePresenter by lazy(LazyThreadSafetyMode.NONE) {
        CyroTixHomepagePresenter(
            this
        )
    }

    /**
     * If no installed app handles the link, the exception is caught and nothing happens.
     */
    private fun openUrl(url: String) {
        val uri = Uri.parse(url)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No app can open this link.
        }
    }



    fun showNetworkError() {
        requireView().findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
    }

    fun hideError() {
        requireView().findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
    }

    /**
     * Uses the empty panel to show the permission text and hides the invite button, which could
     * otherwise remain from showEmpty(true).
     */
    fun showPermissionDenied() {
        requireView().findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_empty).text =
            getString(R.string.music_see_permission)
        requireView().findViewById<TextView>(R.id.tv_invite).visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result with code 1 or 2 reloads. Unlike CdListFragment, there is no source check.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_FOLLOW_163 || requestCode == REQUEST_FOLLOW_QQ)) {
            viewModel.loadHomepages()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.music_see_fragment_homepage, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearDisposables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, setup is never called and no listeners are set.
        arguments?.let { arg ->
            val ownerId = arg.getInt(
                OWNER_ID
            )
            view.findViewById<TextView>(R.id.tv_network_action).setOnClickListener {
                hideError()
                viewModel.loadHomepages()
            }
            view.findViewById<TextView>(R.id.tv_invite).setOnClickListener {
                viewModel.sendInvite()
            }
            viewModel.setup(ownerId)
        }
    }

    fun setUpRecycler(adapter: CyroTixHomepageAdapter) {
        // The vertical layout manager is attached before the adapter.
        LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }.also {
            requireView().findViewById<RecyclerView>(R.id.rv_homepage_list).layoutManager = it
            requireView().findViewById<RecyclerView>(R.id.rv_homepage_list).adapter = adapter
        }
    }

    /**
     * Hides the error panel and shows the empty panel. The invite button is shown only when
     * hasInvite is true.
     */
    fun showEmpty(hasInvite: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.ll_network_error).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        if (hasInvite) {
            requireView().findViewById<TextView>(R.id.tv_invite).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_invite).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_empty).text =
            getString(R.string.music_see_homepage_empty_others)
    }

    fun bindHomepage(entity: CyroTixHomepage, position: Int, isOwner: Boolean) {
        // Passes 0 as the first id and the homepage's iduetId, as a string, in the cdId slot. That
        // is why both callbacks below use cdId and ignore the first argument.
        CyroTixOptionDialog.newInstance(
            0, entity.iduetId.toString(), entity.visible, entity.link, position, isOwner
        ).run {
            changeVisibility = { iduetId, cdId, visible, position ->
                viewModel.followHomepage(
                    cdId, visible, position
                )
            }
            toHomepage = {
                openUrl(it ?: "")
            }
            delete = { iduetId, cdId, position ->
                viewModel.unfollowHomepage(cdId, position)
            }
            showDialog(this)
        }
    }

    companion object {
        private const val OWNER_ID = "ownerId"
        /**
         * Codes 1 and 2 are the only ones that trigger a reload in onActivityResult.
         */
        private const val REQUEST_FOLLOW_163 = 1
        private const val REQUEST_FOLLOW_QQ = 2

        fun newInstance(ownerId: Int): HomepageFragment {
            return HomepageFragment().apply {
                arguments = Bundle().apply {
                    putInt(OWNER_ID, ownerId)
                }
            }
        }
    }
}
