/*
 * Dialog that lets the user choose to post a moment either under the anonymous avatar from
 * MomentsSettings or under their own avatar. It reports the choice through onClick and then
 * closes. Both avatars are shown as circles, and on start the window background is made
 * transparent with a strong dim behind it.
 */
package me.zennerel.moments.anonymous

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import app.base.BaseDialogFragment
import app.callstate.UserSession
import app.moments.MomentsSettings
import app.moments.binding.AnonymousIdentityBinding
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import me.zennerel.moments.R

class AnonymousPostDialog : BaseDialogFragment<AnonymousIdentityBinding>() {
    companion object {
        fun newInstance(onClick: (Boolean, String) -> Unit): AnonymousPostDialog {
            return AnonymousPostDialog().also {
                it.onClick = onClick
            }
        }
    }

    override fun getLayoutId2(): Int = R.layout.dialog_moment_post_anonymous
    /**
     * Receives true with the anonymous avatar, or false with the user's current avatar; if it is
     * null, a click only dismisses.
     */
    var onClick: ((isAnonymous: Boolean, avatar: String) -> Unit)? = null
    private var anonymousAvatar: String = ""

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A value of 0.9 darkens nearly all of the screen behind the dialog.
        dialog?.window?.attributes?.dimAmount = 0.9f
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val anonymous = MomentsSettings.getAnonymousAvatar()
        anonymousAvatar = anonymous
        binding.ivAnonymous.loadCircle(anonymous)
        binding.ivRealAvatar.loadCircle(UserSession.currentAvatar.stringOrDefault())
        binding.ivAnonymous.clickJitter {
            onClick?.invoke(true, anonymousAvatar)
            dismiss()
        }
        binding.ivRealAvatar.clickJitter {
            onClick?.invoke(false, UserSession.currentAvatar.stringOrDefault())
            dismiss()
        }
    }
}
