/*
 * Shows a live vote panel in two layouts, an unfolded card and a folded strip, both fed by
 * LiveVoteInfoViewModel. initView wires the clicks, subscribes to the view model and then loads
 * the vote for the liveId argument; showing the fragment again after it was hidden reloads it.
 * Each detail or vote result goes through refreshVoteState, which renders the running state for
 * status 1, the ended state for status 2, and closes the panel otherwise, while the tick observer
 * only rewrites the timer texts. isUnfolded and the two star offsets are shared between the click
 * handlers and the render methods, so a fold toggle can re-render without fetching anything.
 */
package live.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.base.BaseBindingFragment
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.observeFragment
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import app.ui.util.toastShortForFragment
import live.databinding.BaseLiveVoteBinding
import app.live.viewmodel.LiveVoteInfoViewModel
import me.zennerel.live.R

/**
 * Hosts the vote card; the parent reacts through the endVote and closeVote callbacks rather than
 * by reading fragment state.
 */
class VoteDetailFragment : BaseBindingFragment<BaseLiveVoteBinding>() {
    /**
     * Invoked at the start of every ended-state render, so it runs again on each fold toggle or
     * data update while status stays 2, not just once per vote.
     */
    var endVote: (() -> Unit)? = null

    companion object Factory {
        /**
         * The id is stored under "liveId", the same key loadVoteDetail reads; if the argument is
         * missing, stringOrDefault supplies its fallback instead of null.
         */
        fun newInstance(liveId: String): VoteDetailFragment {
            val fragment = VoteDetailFragment()
            fragment.arguments = Bundle().apply {
                putString("liveId", liveId)
            }
            return fragment
        }
    }

    /**
     * Scoped to this fragment, so vote data outlives hide/show cycles and is cleared explicitly by
     * reset in loadVoteDetail.
     */
    private val voteViewModel: LiveVoteInfoViewModel by viewModels()

    // 是否是展开状态
    private var isUnfolded = true

    /**
     * Last x reported by each score view's callback; the star margin is rewritten only when the
     * reported x differs from this value, so repeated callbacks with an unchanged x trigger no new
     * layout pass.
     */
    private var unfoldStarX = -1000
    private var foldStarX = -1000

    /**
     * Called by dismissVote after both containers are hidden, whether the close came from the
     * button, an unknown status or an expired result timer.
     */
    var closeVote: (() -> Unit)? = null

    override val layoutId: Int = R.layout.live_fragment_vote_detail

    /**
     * Hide/show transactions do not recreate the view, so initView does not run again; reloading
     * here refreshes the vote and reopens the panel unfolded each time it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadVoteDetail()
        }
    }

    /**
     * Hides both layouts before notifying the host, so the panel is gone even if no closeVote
     * callback is set.
     */
    private fun dismissVote() {
        binding.clUnfold.setVisibleOrGone(false)
        binding.clFold.setVisibleOrGone(false)
        closeVote?.invoke()
    }

    /**
     * Reset clears the previous vote before refresh, so a stale status cannot be rendered while
     * the new request is in flight.
     */
    private fun loadVoteDetail() {
        isUnfolded = true

        voteViewModel.reset()
        voteViewModel.refresh(liveIdL = arguments?.getString("liveId").stringOrDefault(), isAuto = true)
    }

    private fun observeViewModel() {
        // Status 1 shows remainingSeconds as mm:ss, e.g. 125 gives 125/60 = 2 and 125%60 = 5, so
        // "02:05"; it is written to both timer views so the folded strip is current after a
        // toggle. Status 2 shows voteTimer on the result line until it goes negative, which closes
        // the panel.
        observeFragment(voteViewModel.tick) {
            val voteDetail = voteViewModel.liveVoteDetail
            when (voteDetail?.status.intOrDefault()) {
                1 -> {
                    val text = "%02d:%02d".format(
                        voteViewModel.remainingSeconds / 60,
                        voteViewModel.remainingSeconds % 60
                    )
                    binding.tvTime.text = text
                    binding.tvFoldTime.text = text
                }
                2 -> {
                    if (voteViewModel.voteTimer < 0) {
                        dismissVote()
                    } else {
                        binding.tvSurplusTime.text = getString(R.string.live_vote_detail_end_time, voteViewModel.voteTimer)
                    }
                }
                else -> dismissVote()
            }
        }

        // A fresh detail may change status, options or isPolled, so the whole panel is re-rendered
        // rather than patched.
        observeFragment(voteViewModel.detailLiveData) {
            refreshVoteState()
        }

        observeStatus(voteViewModel.uiState)

        // Re-enables both vote buttons once loading ends, undoing the disable done in the vote
        // click handlers whether or not the vote succeeded.
        observeFragment(voteViewModel.uiState) {
            if (!it.isLoading) {
                binding.tvVote1.isEnabled = true
                binding.tvVote2.isEnabled = true
            }
        }

        // The vote response updates counts and isPolled, so the same full render is reused.
        observeFragment(voteViewModel.voteLiveData) {
            refreshVoteState()
        }
    }

    /**
     * Both containers start hidden; the first refreshVoteState decides which one appears.
     */
    private fun bindListeners() {
        binding.clUnfold.setVisibleOrGone(false)
        binding.clFold.setVisibleOrGone(false)

        // 缩小
        binding.ivMin.clickJitter(block = {
            isUnfolded = false
            refreshVoteState()
        })

        // 展开
        binding.clFold.clickJitter(block = {
            isUnfolded = true
            refreshVoteState()
        })
        // 关闭
        binding.ivClose.clickJitter(block = {
            dismissVote()
        })

        // 投票1
        binding.tvVote1.clickJitter(block = {
            val voteDetail = voteViewModel.liveVoteDetail
            if (voteDetail?.isPolled.intOrDefault() != 0) {
                // Any non-zero isPolled means a vote was already cast, so the click only toasts
                // and returns, leaving both buttons enabled and sending no request.
                toastShortForFragment { getString(R.string.live_vote_to_vote_error) }
                return@clickJitter
            }
            binding.tvVote1.isEnabled = false
            binding.tvVote2.isEnabled = false
            voteViewModel.vote(1)
        })

        // 投票2
        binding.tvVote2.clickJitter(block = {
            val voteDetail = voteViewModel.liveVoteDetail
            if (voteDetail?.isPolled.intOrDefault() != 0) {
                // Same guard as option 1, so a second vote cannot be sent from either button.
                toastShortForFragment { getString(R.string.live_vote_to_vote_error) }
                return@clickJitter
            }
            binding.tvVote1.isEnabled = false
            binding.tvVote2.isEnabled = false
            voteViewModel.vote(2)
        })
    }

    /**
     * Single entry point for rendering, used by both data observers and by the fold and unfold
     * clicks.
     */
    private fun refreshVoteState() {
        val voteDetail = voteViewModel.liveVoteDetail

        when (voteDetail?.status.intOrDefault()) {
            1 -> showActiveVote()
            2 -> showEndedVote()
            else -> dismissVote()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showActiveVote() {
        // The unfolded running state shows the minimise button and countdown; the close button and
        // result timer belong to the ended state.
        if (isUnfolded) {
            binding.clUnfold.setVisibleOrGone(true)
            binding.clFold.setVisibleOrGone(false)

            // 标题
            binding.tvTitle.text = "${getString(R.string.live_vote_detail_title)}"
            binding.ivMin.setVisibleOrGone(true)
            binding.ivClose.setVisibleOrGone(false)
            binding.tvSurplusTime.setVisibleOrGone(false)
            binding.tvTime.setVisibleOrGone(true)

            // Titles apply only with exactly three entries: index 0 heads the card, 1 and 2 label
            // the options; any other size keeps the previous texts.
            val titles = voteViewModel.titles
            if (titles != null && titles.size == 3) {
                binding.tvOptionTitle.text = titles[0]
                binding.tvOption1.text = titles[1]
                binding.tvOption2.text = titles[2]
            }

            voteViewModel.liveVoteDetail?.let { voteDetail ->
                val options = voteDetail.options
                // Scores, star and percentages need exactly two counts; otherwise those views keep
                // their previous values.
                if (options != null && options.size == 2) {
                    binding.tvTie.setVisibleOrGone(false)
                    binding.tvWin1.setVisibleOrGone(false)
                    binding.tvWin2.setVisibleOrGone(false)
                    // The callback is attached before setScore, so it is already in place if
                    // setScore reports a position. The star is centred on x: with x = 300 and a 40
                    // px wide star, the margin is 280.
                    binding.scoreView.block = {
                        if (unfoldStarX != it) {
                            unfoldStarX = it
                            val params = binding.ivStar.layoutParams as ConstraintLayout.LayoutParams
                            params.marginStart = unfoldStarX - (binding.ivStar.width / 2)
                            binding.ivStar.layoutParams = params
                        }
                    }
                    binding.scoreView.setScore(
                        options[0],
                        options[1]
                    )

                    // Both zero shows 0.0% twice. If only one side is zero, it gets 0 or 100.
                    // Otherwise the share is count1/(count1+count2)*100, e.g. 1 and 2 gives 33.3
                    // and 66.7, and option 2 is always 100 minus option 1 so the texts sum to 100.
                    if (options[0] == 0 && options[1] == 0) {
                        binding.tvVote1P.text = "0.0%"
                        binding.tvVote2P.text = "0.0%"
                    } else {
                        val optionVal1 = if (options[0] == 0 || options[1] == 0) {
                            if (options[0] == 0 && options[1] != 0) {
                                0.0
                            } else if (options[0] != 0 && options[1] == 0) {
                                100.0
                            } else {
                                50.0
                            }
                        } else {
                            options[0].toDouble() / (options[0] + options[1]) * 100
                        }
                        binding.tvVote1P.text = "%.1f".format(optionVal1) + "%"
                        binding.tvVote2P.text = "%.1f".format(100 - optionVal1) + "%"
                    }
                }
            }

            // 投票选项
            voteViewModel.liveVoteDetail?.let { voteDetail ->
                when (voteDetail.isPolled) {
                    // 未投票
                    0 -> {
                        // Not voted: both buttons are fully opaque with the vote label and no
                        // check mark.
                        binding.tvVote1.setVisibleOrGone(true)
                        binding.tvVote2.setVisibleOrGone(true)
                        binding.tvVote1.alpha = 1f
                        binding.tvVote2.alpha = 1f
                        binding.ivVote1.setVisibleOrGone(false)
                        binding.ivVote2.setVisibleOrGone(false)
                        binding.tvVote1.text = getString(R.string.live_vote_detail_vote)
                        binding.tvVote2.text = getString(R.string.live_vote_detail_vote)
                    }

                    // 投了1
                    1 -> {
                        // Voted for option 1: its label is replaced by the check mark, and option
                        // 2 is dimmed to half alpha.
                        binding.tvVote1.setVisibleOrGone(true)
                        binding.tvVote2.setVisibleOrGone(true)
                        binding.tvVote1.alpha = 1f
                        binding.tvVote2.alpha = 0.5f
                        binding.ivVote1.setVisibleOrGone(true)
                        binding.ivVote2.setVisibleOrGone(false)
                        binding.tvVote1.text = ""
                        binding.tvVote2.text = getString(R.string.live_vote_detail_vote)
                    }

                    else -> {
                        // Any other non-zero isPolled is treated as a vote for option 2, mirroring
                        // the option 1 layout.
                        binding.tvVote1.setVisibleOrGone(true)
                        binding.tvVote2.setVisibleOrGone(true)
                        binding.tvVote1.alpha = 0.5f
                        binding.tvVote2.alpha = 1f
                        binding.ivVote1.setVisibleOrGone(false)
                        binding.ivVote2.setVisibleOrGone(true)
                        binding.tvVote1.text = getString(R.string.live_vote_detail_vote)
                        binding.tvVote2.text = ""
                    }
                }
            }

        } else {
            // The folded strip shows only the title and the compact score bar; percentages and
            // vote buttons live only in the unfolded card.
            binding.clUnfold.setVisibleOrGone(false)
            binding.clFold.setVisibleOrGone(true)

            // 标题
            binding.tvFoldTitle.text = getString(R.string.live_vote_detail_title)

            voteViewModel.liveVoteDetail?.let { voteDetail ->
                val options = voteDetail.options
                if (options != null && options.size == 2) {
                    // Same centring rule as the unfolded star, tracked separately in foldStarX so
                    // each bar keeps its own last position.
                    binding.foldScoreView.block = {
                        if (foldStarX != it) {
                            foldStarX = it
                            val params = binding.ivFoldStar.layoutParams as ConstraintLayout.LayoutParams
                            params.marginStart = foldStarX - (binding.ivFoldStar.width / 2)
                            binding.ivFoldStar.layoutParams = params
                        }
                    }
                    binding.foldScoreView.setScore(
                        options[0],
                        options[1],
                        false
                    )
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showEndedVote() {
        // Notifies the host before any view work, so it fires even when options are missing.
        endVote?.invoke()

        if (isUnfolded) {
            binding.clUnfold.setVisibleOrGone(true)
            binding.clFold.setVisibleOrGone(false)

            // 标题
            binding.tvTitle.text = getString(R.string.live_vote_detail_end_title)
            // Once ended, close replaces minimise and the result timer replaces the countdown.
            binding.ivMin.setVisibleOrGone(false)
            binding.ivClose.setVisibleOrGone(true)
            binding.tvSurplusTime.setVisibleOrGone(true)
            binding.tvTime.setVisibleOrGone(false)

            val titles = voteViewModel.titles
            if (titles != null && titles.size == 3) {
                binding.tvOptionTitle.text = titles[0]
                binding.tvOption1.text = titles[1]
                binding.tvOption2.text = titles[2]
            }

            // 投票选项
            voteViewModel.liveVoteDetail?.let { voteDetail ->
                val options = voteDetail.options
                if (options != null && options.size == 2) {
                    // The winner badge comes from the raw counts: 5 against 3 shows tvWin1, 3
                    // against 5 shows tvWin2, and equal counts, including 0 and 0, show the tie
                    // badge.
                    if (options[0] > options[1]) {
                        binding.tvTie.setVisibleOrGone(false)
                        binding.tvWin1.setVisibleOrGone(true)
                        binding.tvWin2.setVisibleOrGone(false)
                    } else if (options[0] < options[1]) {
                        binding.tvTie.setVisibleOrGone(false)
                        binding.tvWin1.setVisibleOrGone(false)
                        binding.tvWin2.setVisibleOrGone(true)
                    } else {
                        binding.tvTie.setVisibleOrGone(true)
                        binding.tvWin1.setVisibleOrGone(false)
                        binding.tvWin2.setVisibleOrGone(false)
                    }

                    binding.scoreView.block = {
                        if (unfoldStarX != it) {
                            unfoldStarX = it
                            val params = binding.ivStar.layoutParams as ConstraintLayout.LayoutParams
                            params.marginStart = unfoldStarX - (binding.ivStar.width / 2)
                            binding.ivStar.layoutParams = params
                        }
                    }
                    binding.scoreView.setScore(
                        options[0],
                        options[1]
                    )

                    if (options[0] == 0 && options[1] == 0) {
                        binding.tvVote1P.text = "0.0%"
                        binding.tvVote2P.text = "0.0%"
                    } else {
                        val optionVal1 = if (options[0] == 0 || options[1] == 0) {
                            if (options[0] == 0 && options[1] != 0) {
                                0.0
                            } else if (options[0] != 0 && options[1] == 0) {
                                100.0
                            } else {
                                50.0
                            }
                        } else {
                            options[0].toDouble() / (options[0] + options[1]) * 100
                        }
                        binding.tvVote1P.text = "%.1f".format(optionVal1) + "%"
                        binding.tvVote2P.text = "%.1f".format(100 - optionVal1) + "%"
                    }
                }
            }

            // Voting is over, so the buttons and check marks are hidden whatever isPolled holds.
            binding.tvVote1.setVisibleOrGone(false)
            binding.tvVote2.setVisibleOrGone(false)
            binding.ivVote1.setVisibleOrGone(false)
            binding.ivVote2.setVisibleOrGone(false)
        } else {
            binding.clUnfold.setVisibleOrGone(false)
            binding.clFold.setVisibleOrGone(true)

            // 标题
            binding.tvFoldTitle.text = getString(R.string.live_vote_detail_end_title)

            voteViewModel.liveVoteDetail?.let { voteDetail ->
                val options = voteDetail.options
                if (options != null && options.size == 2) {
                    // In the folded ended state the timer slot holds the result text instead: the
                    // red-win string when option 1 leads, blue when option 2 leads, tie otherwise.
                    // The tick observer writes only tvSurplusTime for status 2, so this text is
                    // not overwritten.
                    binding.tvFoldTime.text = getString(
                        if (options[0] > options[1])
                            R.string.live_vote_detail_vote_win_red
                        else if (options[0] < options[1])
                            R.string.live_vote_detail_vote_win_blue
                        else
                            R.string.live_vote_detail_vote_tie)
                    binding.foldScoreView.block = {
                        if (foldStarX != it) {
                            foldStarX = it
                            val params = binding.ivFoldStar.layoutParams as ConstraintLayout.LayoutParams
                            params.marginStart = foldStarX - (binding.ivFoldStar.width / 2)
                            binding.ivFoldStar.layoutParams = params
                        }
                    }
                    binding.foldScoreView.setScore(
                        options[0],
                        options[1],
                        false
                    )
                }
            }
        }
    }

    /**
     * Listeners and observers are registered before the load, so the first response already lands
     * in subscribed observers.
     */
    override fun initView(savedInstanceState: Bundle?) {
        bindListeners()
        observeViewModel()

        loadVoteDetail()
    }
}
