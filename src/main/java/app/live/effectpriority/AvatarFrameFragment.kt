package app.live.effectpriority

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.callstate.UserSession
import app.base.BaseBindingFragment
import app.binding4.RecyclerTextBinding
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.core.ui.util.observeFragment
import me.zennerel.model.data.user.AvatarFrames.Frame
import me.zennerel.twoapp.R

class AvatarFrameFragment : BaseBindingFragment<RecyclerTextBinding>() {

    /**
     * Scoped to the activity, so every fragment in that activity shares this instance and its
     * LiveData.
     */
    private val viewModel by activityViewModels<EffectViewModel>()

    private val frameAdapter: AvatarFrameAdapter by lazy {
        object : AvatarFrameAdapter() {
            override fun onItemClick(data: Frame, position: Int) {
                val options = if (data.using) getString(R.string.app_live_cancel_use) else getString(R.string.app_live_use)
                context?.createDeleteDialog()?.apply {
                    setItems(arrayOf(options, getString(R.string.app_live_cancel))) { dialog, which ->
                        dialog.dismiss()
                        when (which) {
                            // Only the first item (use or cancel use) acts; it asks for the
                            // opposite of the frame's current state. A frame without a frameId
                            // does nothing.
                            0 -> data.frameId?.toInt()?.let { viewModel.postAvatarFrame(it, !data.using, position, data.imageUrl) }
                        }
                    }
                }?.create()?.apply {
                    disableAssistAndAutoFill()
                }?.show()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.main_fragment_avatar_frame

    override fun initView(savedInstanceState: Bundle?) {
        setupRecyclerView()
        observeViewModel()
        viewModel.loadAvatarFrames()
    }

    private fun observeViewModel() {
        viewModel.avatarFramesRequest.observeStatus()
        observeFragment(viewModel.avatarFramesResult) {
            // The frame in use goes first, followed by the other frames.
            val frames = arrayListOf<Frame>()
            it.using?.let {frame ->
                frames.add(frame)
            }
            it.frames?.let {extra ->
                frames.addAll(extra)
            }
            // An empty list hides the title, count and frames label and shows the empty view.
            updateEmptyState(frames)
            frameAdapter.data = frames
            frameAdapter.notifyDataSetChanged()

            // The count includes the frame in use.
            binding.tvValue.text = frames.size.toString()
        }

        observeFragment(viewModel.choseResult) {
            if (it.isChose) {
                UserSession.currentAvatarFrame = it.frameUrl
                UserSession.currentAvatarFrameExpire = it.expire
            } else {
                UserSession.currentAvatarFrame = null
            }
            // At most one frame is marked as in use: every flag is cleared before the chosen row
            // is set. After a cancel, none stays set.
            frameAdapter.data.forEach { frame ->
                frame.using = false
            }

            // position is the row that was clicked, passed through the view model unchanged.
            frameAdapter.data[it.position].using = it.isChose

            frameAdapter.notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView() {
        binding.rvContent.layoutManager = GridLayoutManager(context, 2)
        (binding.rvContent.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        binding.rvContent.adapter = frameAdapter
    }

    private fun updateEmptyState(messages: List<Frame>) {
        if (messages.isEmpty()) {
            binding.tvTitle.visibility = View.GONE
            binding.tvValue.visibility = View.GONE
            binding.tvFrames.visibility = View.GONE
            binding.tvEmpty.visibility = View.VISIBLE
        }  else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvValue.visibility = View.VISIBLE
            binding.tvFrames.visibility = View.VISIBLE
            binding.tvEmpty.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance() = AvatarFrameFragment()
    }
}
