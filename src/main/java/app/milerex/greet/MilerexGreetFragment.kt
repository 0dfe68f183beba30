package app.milerex.greet

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import app.album.fragment.CustomReasonDialog
import app.audio.AudioPlayer
import app.base.BaseBindingFragment
import app.callstate.UserSession
import app.callstate.Core
import app.feed.launch.DetailLauncher
import app.im.ImUnreadManager
import app.im.databinding.DissPanelBaseBinding
import app.service.ServiceRegistry
import app.ui.util.clickJitter
import app.ui.util.lengthDimen
import app.ui.util.observeFragment
import app.ui.util.orDefault
import app.ui.util.setVisibleOrGone
import app.ui.util.toastShortForFragment
import me.zennerel.im.R
import me.zennerel.model.data.im.GreetInfo
import me.zennerel.model.data.im.GreetMessage
import me.zennerel.model.data.setting.Reason
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.RelationshipResult
import me.zennerel.model.data.user.UserRelationship

class MilerexGreetFragment : BaseBindingFragment<DissPanelBaseBinding>() {

    companion object {

        fun newInstance(): MilerexGreetFragment = MilerexGreetFragment()
    }

    private val adapter: GreetAdapter by lazy {
        object : GreetAdapter(ArrayList()) {

            private val reasons = ArrayList<Reason>()

            override fun onDiss(userId: String, source: String) {
                // A user id that does not parse as an Int is ignored, so no dialog opens and no
                // request is sent.
                val dissUserId = userId.toIntOrNull()
                if (dissUserId != null) {
                    // The reason list is built once, on the first diss, and kept for this adapter.
                    // Diss reasons come first, then the question reasons.
                    if (reasons.isEmpty()) {
                        reasons.addAll(Core.dissTypes())

                        // The first question reason is moved to the end of the list
                        val questionReasons = ArrayList<Reason>()
                        questionReasons.addAll(Core.reportReasons())

                        if (questionReasons.size > 0) {
                            val head = questionReasons[0]
                            questionReasons.removeAt(0)
                            questionReasons.add(head)
                        }
                        reasons.addAll(questionReasons)
                    }
                    // When both sources give no reasons, the greet is dissolved right away with
                    // reason id 0, an empty reason and isQuestion false, and no dialog is shown.
                    if (reasons.isEmpty()) {
                        sendGreet(0, "", dissUserId, false, source)
                    } else {
                        val dissConfirm = GreetDissDialog
                            .newInstance(
                                dissUserId,
                                reasons,
                                source,
                                { aUserId, aName -> showCustomDialog(aUserId, aName) },
                                { reasonId, reason, aUserId, isQuestion, aSource -> sendGreet(reasonId, reason, aUserId, isQuestion, aSource) }
                            )
                        val fragmentTransaction = parentFragmentManager.beginTransaction()
                        fragmentTransaction.add(dissConfirm, "greetingDialog")
                        fragmentTransaction.commit()
                    }
                }
            }

            override fun onSendMessage(greetModel: GreetInfo, position: Int) {
                val activity = activity ?: return
                val user = PWUser()
                user.userId = greetModel.user?.userId.orDefault()
                user.name = greetModel.user?.name.orDefault()
                user.avatar = greetModel.user?.avatar.orDefault()
                user.relationship = UserRelationship.FRIEND.value
                viewModel.trackGreetExposure(greetModel, position)
                ServiceRegistry.imService
                    ?.openChatActivity(
                        activity,
                        user,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP,
                        when {
                            // The request code is passed only when this is the only greet in the
                            // list. Otherwise -1 is passed.
                            adapter.getItems().size == 1 -> GreetViewModel.requestCode()
                            else -> -1
                        }
                    )
            }

            override fun onAvatarClick(position: Int) {
                val activity = activity ?: return
                val launcher = DetailLauncher.fromActivity(activity)
                launcher.setTuid(position)
                launcher.setGreetingSource("招呼盒子")
                launcher.setFrom("hello_box")
                launcher.setSpamFrom(6)
                launcher.launchActivity()
            }

            override fun onLike(greetModel: GreetInfo, position: Int) {
                viewModel.checkRelationship(greetModel, position) { user ->
                    if (user.relationship == UserRelationship.FRIEND.value) {
                        (0 until adapter.getItems().size).forEach {
                            if (it == position) {
                                adapter.getItems()[it].isReply = true
                                adapter.notifyItemChanged(position)
                                return@forEach
                            }
                        }
                        toastShortForFragment(this@MilerexGreetFragment) { getString(R.string.toast_like_become_friends) }
                        ServiceRegistry.imService
                            ?.openIduetChat(
                                greetModel.user?.userId.orDefault(),
                                UserSession.currentUserId,
                                UserSession.currentName.orEmpty(),
                                user.labels.orEmpty().toMutableList(),
                                user.iduetBrief ?: RelationshipResult.IduetBrief(),
                                greetModel.audio?.content.orEmpty(),
                                greetModel.audio?.url.orEmpty(),
                                greetModel.audio?.length.orDefault(),
                                true
                            )
                    } else {
                        // Any relationship other than FRIEND removes that user's greet from the
                        // list.
                        removeGreetFrom(greetModel.user?.userId.orDefault().toString())
                    }
                    // This runs on both branches. It only stops audio playback.
                    clearUnreadCount()
                }
            }

            override fun requestRead(start: Int, count: Int) {
                viewModel.requestGreetState(start, count)
                val liveData = ImUnreadManager.greetLiveData
                // The latest value is assigned back unchanged so observers of greetLiveData run
                // again, including the banner observer in initView.
                val greetResult = liveData.latestValue()
                greetResult?.audioGreetCount
                liveData.value = greetResult
            }
        }
    }

    private val viewModel: GreetViewModel by viewModels()

    override val layoutId: Int = R.layout.im_fragment_milerex_greet

    override fun onPause() {
        super.onPause()
        clearUnreadCount()
    }

    fun refresh() {
        clearList()
        viewModel.clearUnreadCount()
    }

    fun clearList() {
        adapter.markAllRead()
    }

    fun showLoading() {
        binding.tableView.setRefreshing(true)
    }

    /**
     * This only stops the shared AudioPlayer. No unread count is changed here.
     */
    fun clearUnreadCount() {
        AudioPlayer.instance.stop()
    }

    // Posts the newer of the latest audio greet and the text greets as the greet hint
    fun updateNewMessageHint() {
        var audioGreetMessage: String? = null
        var audioTimestamp = 0L
        // The audio hint is taken from the first list item only. An empty list leaves
        // audioTimestamp at 0.
        adapter.getItems().firstOrNull()?.also {
            audioGreetMessage = Core.context
                .getString(
                    R.string.im_milerex_greet_audio_message_hint,
                    it.user?.name.orDefault(),
                    it.audio?.content.orDefault()
                )
            // createdTime is in seconds and the hint uses milliseconds, e.g. 1_700_000_000 becomes
            // 1_700_000_000_000.
            audioTimestamp = it.createdTime * 1000L
        }
        var staticGreetMessage: String? = null
        var staticTimestamp = 0L
        val greetResult = ImUnreadManager.greetLiveData.latestValue()
        // A static count of 0 means no text hint, even if greet carries a time.
        if (greetResult != null && greetResult.staticGreetCount > 0) {
            staticGreetMessage = Core.context
                .getString(
                    R.string.im_milerex_greet_text_message_hint,
                    greetResult.staticGreetCount
                )
            staticTimestamp = greetResult.greet?.createdTime.orDefault() * 1000L
        }
        when {
            // On equal times the audio hint wins. When both times are 0, neither branch runs and
            // the previous hint stays.
            audioTimestamp >= staticTimestamp && audioTimestamp > 0 ->
                ImUnreadManager.setGreetInfo(audioGreetMessage, audioTimestamp)
            staticTimestamp > audioTimestamp && staticTimestamp > 0 ->
                ImUnreadManager.setGreetInfo(staticGreetMessage, staticTimestamp)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(binding.tableView) {
            setColorSchemeResources(
                R.color.schemeColor1,
                R.color.schemeColor2,
                R.color.schemeColor3,
                R.color.schemeColor4
            )
            disableItemAnimations()
            setAdapter(this@MilerexGreetFragment.adapter)
            // Pull-to-refresh clears the items at once. The reply clears again when start is 0.
            setOnRefreshListener {
                viewModel.loadGreets(reset = true)
                this@MilerexGreetFragment.adapter.clearItems()
            }
            setOnLoadMoreListener {
                viewModel.loadGreets(reset = false)
            }
        }
        observeFragment(this, viewModel.loading) {
            binding.tableView.setRefreshing(it)
        }
        observeFragment(this, viewModel.greetResult) {
            updateGreets(it)
        }
        observeFragment(this, viewModel.deleteEvent) {
            adapter.removeGreetFrom(it)
            binding.emptyHintText.setVisibleOrGone(adapter.getItems().isNullOrEmpty())
            binding.confirmButton.setVisibleOrGone(adapter.getItems().isNullOrEmpty())
        }
        observeFragment(this, ImUnreadManager.greetLiveData) {
            binding.newGroup.setVisibleOrGone(it.staticGreetCount > 0)
            binding.newText.text =
                getString(R.string.im_milerex_new_message_greet, it.staticGreetCount)
            // The top padding is tied to the same condition as groupNew's visibility, so the list
            // only shifts down while the banner shows.
            binding.tableView.setPadding(
                0,
                if (it.staticGreetCount > 0) 30.lengthDimen else 0,
                0,
                0
            )
        }
        binding.emptyHintText.text = getString(R.string.im_milerex_greet_empty_hint)
        binding.confirmButton.text = getString(R.string.im_milerex_greet_empty_btn_hint)
        binding.confirmButton.clickJitter {
            val activity = context ?: return@clickJitter
            ServiceRegistry.userService
                ?.openUserEdit(activity)
        }
        binding.checkText.clickJitter {
            // The static count is zeroed and posted before the activity check, so the banner hides
            // even if no profile screen opens.
            val greet = ImUnreadManager.greetLiveData.latestValue()
            greet?.staticGreetCount = 0
            ImUnreadManager.greetLiveData.value = greet
            val activity = activity ?: return@clickJitter
            ServiceRegistry.userService
                ?.openUserProfile(activity, 2)
        }
        // The spinner starts on at first show. The loading observer turns it off.
        binding.tableView.setRefreshing(true)
    }

    private fun updateGreets(message: GreetMessage) {
        // Start 0 marks a first page. Any expanded row is collapsed with -1 and the old rows are
        // dropped before the new ones are appended.
        if (message.start == 0) {
            adapter.expandItem(-1)
            adapter.clearItems()
        }
        val greets = message.greets
        // An empty or null page turns off load-more whatever hasMore says.
        if (greets.isNullOrEmpty()) {
            adapter.setLoadMoreEnabled(false)
            adapter.notifyDataSetChanged()
        } else {
            adapter.appendItems(greets)
            adapter.setLoadMoreEnabled(message.hasMore)
            if (!message.hasMore) {
                adapter.notifyItemChanged(adapter.itemCount - 1)
            }
        }
        binding.emptyHintText.setVisibleOrGone(adapter.getItems().isNullOrEmpty())
        binding.confirmButton.setVisibleOrGone(adapter.getItems().isNullOrEmpty())
    }

    fun showCustomDialog(userId: Int, source: String?) {
        val dialog = CustomReasonDialog.newInstance(userId, source)
        dialog.setOnDissClickListener { reasonId, reason, dUserId, dSource ->
            sendGreet(
                reasonId,
                reason,
                dUserId,
                true,
                dSource
            )
        }
        // The custom-reason path always sends isQuestion true, so that greet is also reported.
        addChildFragment(dialog, "custom")
    }

    fun sendGreet(reasonId: Int, reason: String, userId: Int, isQuestion: Boolean, source: String?) {
        viewModel.dissolveGreet(reasonId, userId, isQuestion, source) {
            toastShortForFragment(this) { it }
        }
        // Question reasons are reported in addition to the dissolve. The two requests are started
        // one after the other without waiting on each other.
        if (isQuestion) {
            viewModel.reportGreet(reasonId, reason, userId) {
                toastShortForFragment(this) { it }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
