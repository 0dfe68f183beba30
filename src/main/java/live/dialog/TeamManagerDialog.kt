/*
 * Shows the teams of a live room in a bottom dialog, where a manager can close a team or change
 * its free-join state and a viewer can join, apply to or switch teams. All data goes through a
 * LiveTeamManagerViewModel shared at activity scope. initView sets up observers and the list, then
 * requests teams. Row callbacks call view model actions, and the LiveData those actions update
 * drive confirmation dialogs, list refreshes or dismissal. The view model is reset when the view
 * is destroyed, because it outlives this dialog.
 */
package live.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import me.zennerel.common.base.BaseApplication
import app.agora.AgoraManager
import app.base.BaseDialogFragment
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.intOrDefault
import app.ui.util.observeNonNull
import app.ui.util.stringOrDefault
import app.ui.util.toastShortRes
import live.adapter.TeamManagerItem
import live.databinding.BaseTeamListBinding
import app.live.viewmodel.LiveTeamManagerViewModel
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.data.live.LiveTeamList

class TeamManagerDialog : BaseDialogFragment<BaseTeamListBinding>() {

    override fun getLayoutId2(): Int = R.layout.live_fragment_team_manager

    /**
     * Set by the host. When it returns true, join requests are refused with a toast instead of
     * reaching the view model.
     */
    var switchLoading: (() -> Boolean)? = null

    private val viewModel: LiveTeamManagerViewModel by activityViewModels()

    /**
     * Falls back to true only when there is no arguments bundle at all. A bundle without the key
     * makes getBoolean return false.
     */
    private val fromManager: Boolean by lazy { arguments?.getBoolean("fromManager").booleanOrDefault(true) }

    /**
     * Built lazily from fromManager, so the arguments must be set before the list is first shown.
     */
    private val adapter: TeamListener by lazy { TeamListener(fromManager) }

    private val liveId: String? by lazy { arguments?.getString("liveId") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_BottomDialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The activity-scoped view model keeps its state after this view is gone, so it is reset
        // here before another instance can read it.
        viewModel.reset()
    }

    override fun onStart() {
        super.onStart()
        // The dialog takes 74% of the screen height, for example 1480 px on a 2000 px screen. This
        // runs in onStart because the dialog window exists by then.
        val height = (resources.displayMetrics.heightPixels * 0.74).toInt()
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        dialog?.setCanceledOnTouchOutside(true)
    }

    private fun bindViewModel() {
        observeStatus(viewModel.teamsState)
        // After a close or free-join action finishes, rows are rebound so their switches show the
        // team's current state.
        observeStatus(viewModel.actionState) {
            adapter.notifyDataSetChanged()
        }
        viewLifecycleOwner.observeNonNull(viewModel.teamList) {
            adapter.replaceItems(it.teams)
        }
        viewLifecycleOwner.observeNonNull(viewModel.pendingTeam) {
            showCloseTeamDialog(it)
        }
        viewLifecycleOwner.observeNonNull(viewModel.freedomTeam) {
            showTeamNotFreeDialog(it)
        }
        // A successful join and an apply result both end the same way: the loading indicator and
        // the dialog are closed. dismissAllowingStateLoss still works if state has already been
        // saved.
        viewLifecycleOwner.observeNonNull(viewModel.joinSuccess) {
            dismissLoading()
            dismissAllowingStateLoss()
        }
        viewLifecycleOwner.observeNonNull(viewModel.applyTeam) {
            dismissLoading()
            dismissAllowingStateLoss()
        }
    }

    private fun initViews() {
        binding.titleText.text = getString(if (fromManager) R.string.live_team_manager_title else R.string.live_team_switch)
        binding.refreshIcon.clickJitter { requestTeams() }
        binding.teamList.adapter = adapter
    }

    private fun requestTeams() {
        viewModel.updateTeams(liveId.stringOrDefault(), fromManager)
    }

    /**
     * Confirming changes the free-join state. Cancel only rebinds the rows, which turns the
     * touched switch back to match the unchanged data.
     */
    private fun showTeamNotFreeDialog(team: LiveTeamList.Team) {
        context?.let {
            val dialog = dialogBuilder(it)
                    .setMessage(getString(R.string.live_team_manager_team_not_free_hint))
                    .setPositiveButton(R.string.confirm1) { _, _ ->
                        viewModel.changeTeamFreeJoinState(team, liveId.stringOrDefault())
                    }
                    .setNegativeButton(R.string.cancel) { _, _ -> adapter.notifyDataSetChanged() }
                    .create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        }
    }

    /**
     * The message is filled with the number of linked users, 0 when linkUsers is null, and the
     * team's guestCount.
     */
    private fun showCloseTeamDialog(team: LiveTeamList.Team) {
        context?.let {
            val dialog = dialogBuilder(it)
                    .setMessage(getString(R.string.live_team_manager_team_close_hint,
                            team.linkUsers?.size.intOrDefault(), team.guestCount))
                    .setPositiveButton(R.string.confirm1) { _, _ ->
                        viewModel.closeTeam(liveId.stringOrDefault(), team)
                    }
                    .setNegativeButton(R.string.cancel) { _, _ -> adapter.notifyDataSetChanged() }
                    .create()
            dialog.disableAssistAndAutoFill()
            dialog.show()
        }
    }

    /**
     * Observers are registered first, and the teams request is sent last.
     */
    override fun initView(savedInstanceState: Bundle?) {
        bindViewModel()
        initViews()
        requestTeams()
    }

    inner class TeamListener(fromManger: Boolean) : TeamManagerItem(fromManger) {

        override fun onLinkUserClick(user: LiveTeamList.User) {
            // The chosen user's userId is stored as the current team sequence, and then the dialog
            // closes.
            viewModel.currentTeamSeq.value = user.userId
            dismissAllowingStateLoss()
        }

        override fun onSwitchChanged(team: LiveTeamList.Team) {
            viewModel.handleTeamState(team, liveId ?: "")
        }

        override fun onFreeJoinToggle(team: LiveTeamList.Team) {
            viewModel.handleFreedomTeam(team, liveId ?: "")
        }

        override fun onApplyJoinClick(team: LiveTeamList.Team) {
            val liveActivity = this@TeamManagerDialog.activity as? LiveActivity
            // While a PK is running, audio mixing stops before the join check, even if that join
            // is then refused.
            if (liveActivity != null && liveActivity.presenter?.isPkRunning() == true) {
                AgoraManager.stopAudioMixing()
            }
            // Joining is refused while a team switch is still loading
            if (switchLoading?.invoke().booleanOrDefault()) {
                toastShortRes(requireContext(), R.string.live_team_manager_join_error)
            } else {
                viewModel.joinOrApplyTeam(liveId ?: "", team)
            }
        }
    }

    companion object {
        /**
         * Only this factory puts liveId and fromManager into the arguments that the lazy
         * properties read.
         */
        fun newInstance(liveId: String, fromManager: Boolean): TeamManagerDialog {
            val dialog = TeamManagerDialog()
            val bundle = Bundle()
            bundle.putString("liveId", liveId)
            bundle.putBoolean("fromManager", fromManager)
            dialog.arguments = bundle
            return dialog
        }
    }
}
