/*
 * Shows the user's avatar frames in a two-column grid and lets them turn a frame on or off through
 * a small dialog. initView attaches the adapter, subscribes to the activity-scoped EffectViewModel
 * and then asks it to load frames. The loaded result fills the adapter. A tap sends
 * postAvatarFrame, and its choseResult updates UserSession and the adapter's using flags.
 */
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
import app.ui.util.observeFragment
import me.zennerel.model.data.user.AvatarFrames.Frame
import me.zennerel.twoapp.R

class AvatarFrameFragment : BaseBindingFragment<RecyclerTextBinding>() {

    private val viewModel by activityViewModels<EffectViewModel>()

    /**
     * Built on first access, which is setupRecyclerView during initView; the anonymous subclass
     * supplies the click handling.
     */
    private val frameAdapter: AvatarFrameAdapter by lazy {
        object : AvatarFrameAdapter() {
            override fun onItemClick(data: Frame, position: Int) {
                // The first dialog entry acts as a toggle: it offers cancel for the frame in use
                // and use for any other.
                val options = if (data.using) getString(R.string.app_live_cancel_use) else getString(R.string.app_live_use)
                context?.let { createDeleteDialog(it) }?.apply {
                    setItems(arrayOf(options, getString(R.string.app_live_cancel))) { dialog, which ->
                        dialog.dismiss()
                        // Only index 0 acts; index 1, the cancel entry, just closes the dialog
                        // through the dismiss above.
                        when (which) {
                            // Sends the inverse of the current using flag plus the adapter
                            // position so choseResult can find the row again; a null frameId skips
                            // the request.
                            0 -> data.frameId?.toInt()?.let { viewModel.postAvatarFrame(it, !data.using, position, data.imageUrl) }
                        }
                    }
                }?.create()?.apply {
                    disableAssistAndAutoFill()
                }?.show()
            }
        }
    }

    override val layoutId: Int = R.layout.main_fragment_avatar_frame

    /**
     * Observers are registered before the load starts, so the result reaches a list that is
     * already attached.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupRecyclerView()
        observeViewModel()
        viewModel.loadAvatarFrames()
    }

    private fun observeViewModel() {
        observeStatus(viewModel.avatarFramesRequest)
        observeFragment(viewModel.avatarFramesResult) {
            // The frame in use, if any, goes first, then the rest; for example, one in use plus
            // three others gives four items with the in-use one at position 0.
            val frames = arrayListOf<Frame>()
            it.using?.let {frame ->
                frames.add(frame)
            }
            it.frames?.let {extra ->
                frames.addAll(extra)
            }
            updateEmptyState(frames)
            frameAdapter.setData(frames)
            frameAdapter.notifyDataSetChanged()

            // emptyText is given the number of frames, so it reads 0 when the list is empty,
            // though it is hidden then.
            binding.emptyText.text = frames.size.toString()
        }

        observeFragment(viewModel.choseResult) {
            if (it.isChose) {
                UserSession.currentAvatarFrame = it.frameUrl
                UserSession.currentAvatarFrameExpire = it.expire
            } else {
                UserSession.currentAvatarFrame = null
            }
            // Every using flag is cleared before the chosen row is set, so at most one row is
            // marked, and a cancel leaves none marked.
            frameAdapter.getItems().forEach { frame ->
                frame.using = false
            }

            frameAdapter.getItems()[it.position].using = it.isChose

            frameAdapter.notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView() {
        // Change animations are turned off so the full notifyDataSetChanged after a toggle redraws
        // rows without the cross-fade.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
        binding.recyclerView.adapter = frameAdapter
    }

    /**
     * With no frames only titleText is visible; otherwise titleText hides and the three count
     * views show.
     */
    private fun updateEmptyState(messages: List<Frame>) {
        if (messages.isEmpty()) {
            binding.countText.visibility = View.GONE
            binding.emptyText.visibility = View.GONE
            binding.valueText.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
        }  else {
            binding.countText.visibility = View.VISIBLE
            binding.emptyText.visibility = View.VISIBLE
            binding.valueText.visibility = View.VISIBLE
            binding.titleText.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance() = AvatarFrameFragment()
    }
}
