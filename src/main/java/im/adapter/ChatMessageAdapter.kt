package im.adapter

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.util.orDefault
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import me.zennerel.core.weight.AvatarView

class ChatMessageAdapter {

    class ProfileCallback(
        private val adapter: ChatMessageAdapter,
        private val avatarView: AvatarView,
        private val nameView: TextView,
        private val prefix: String
    ) :
        TIMValueCallBack<TIMUserProfile> {
        /**
         * Errors are ignored, and the views keep what they already show.
         */
        override fun onError(code: Int, desc: String?) {}
        override fun onSuccess(profile: TIMUserProfile?) {
            // A profile with no face URL is dropped, so the name is not updated either.
            if (profile == null || profile.faceUrl.isNullOrEmpty()) {
                return
            }
            // View.post runs the update on the UI thread.
            avatarView.post(ProfileUpdateTask(this, profile))
        }

        class ProfileUpdateTask(
            private val callback: ProfileCallback,
            private val profile: TIMUserProfile
        ) : Runnable {
            override fun run() {
                // Avatar and frame are set only while the activity is not destroyed; the name
                // below is set either way.
                if (getContext(callback.adapter) is AppCompatActivity
                    && !(getContext(callback.adapter) as AppCompatActivity).isDestroyed) {
                    callback.avatarView.setAvatar(profile.faceUrl)
                    val bs = profile.customInfo["Frame"]
                    // The frame is stored as bytes under "Frame" and decoded with the default
                    // charset; when it is missing, null is passed.
                    val frame = if (bs == null) null else String(bs!!)
                    callback.avatarView.setAvatarFrame(frame)
                }
                callback.nameView.text =
                    callback.prefix.orDefault(profile.nickName.orDefault(callback.nameView.text.toString()))
            }

        }
    }
}
