/*
 * Presents a match-success dialog. newInstance stores the other user's name, id and avatar, and
 * initView uses them to load both round avatars, fill the hint text and wire three buttons. The
 * hearts, hint and buttons are made visible only by the callback passed to startAvatarAnimation.
 * Every button ends by dismissing the dialog, and onStart styles the window as a dimmed overlay.
 */
package app.discover.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.base.BaseDialogFragment
import app.binding.MateHeartBinding
import app.callstate.UserSession
import app.service.ServiceRegistry
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import me.zennerel.call.R
import me.zennerel.model.data.user.PWUser

/**
 * 匹配成功弹窗
 */
class DiscoverMatchSuccessDialog : BaseDialogFragment<MateHeartBinding>() {
    companion object {

        /**
         * The values go into private fields rather than a Bundle, and initView reads them later.
         */
        fun newInstance(otherName: String, otherUserId: Int, otherAvatar: String): DiscoverMatchSuccessDialog {
            return DiscoverMatchSuccessDialog().apply {
                this.otherName=otherName
                this.otherUserId=otherUserId
                this.otherAvatar=otherAvatar
            }
        }

    }

    private var otherName = ""
    /**
     * This stays -1 when the dialog is built without newInstance.
     */
    private var otherUserId = -1
    private var otherAvatar = ""
    override fun getLayoutId2(): Int = R.layout.dialog_discover_match_success

    override fun initView(savedInstanceState: Bundle?) {
        ViewAnimations.startAvatarAnimation(binding.ivMainHeart ,binding.ivLeftAvatar ,binding.ivRightAvatar) {
            binding.ivLeftHeart.visibility = View.VISIBLE
            binding.ivRightHeart.visibility = View.VISIBLE
            binding.tvMateHint.visibility = View.VISIBLE
            binding.tvToMain.visibility = View.VISIBLE
            binding.tvToIm.visibility = View.VISIBLE
            binding.tvCancel.visibility = View.VISIBLE
        }
        // The left side shows the current user and the right side shows the matched user.
        binding.ivLeftAvatar.loadCircle(UserSession.currentAvatar.stringOrDefault())
        binding.ivRightAvatar.loadCircle(otherAvatar)
        binding.tvMateHint.text = getString(R.string.discover_be_friend_dialog_message, otherName)

        // If there is no activity or no user service, nothing opens, but the dialog still closes.
        binding.tvToMain.clickJitter {
            activity?.let {
                ServiceRegistry.userService?.apply {
                    openUserActivity(it, Bundle().apply {
                        putInt("tuid", otherUserId)
                        putString("from", "explore")
                    }, -1, -1)
                }
            }
            // Dismissing with state loss allowed lets the click close the dialog even after the
            // host has saved its state.
            dismissAllowingStateLoss()
        }
        binding.tvToIm.clickJitter {
            activity?.let {
                ServiceRegistry.imService?.apply {
                    openChatWithData(it, PWUser(otherUserId, otherName))
                }
            }
            dismissAllowingStateLoss()
        }
        binding.tvCancel.clickJitter {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The transparent background leaves only the layout's own drawing visible. The 0.8 dim,
        // applied with FLAG_DIM_BEHIND, darkens what lies behind.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.dimAmount = 0.8f
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
