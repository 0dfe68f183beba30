/*
 * Click action that flips the activity's allowAudio. When allowAudio was true, it sets the comment
 * icon, shows the private checkbox if input is visible and opens the emoticon keyboard. Otherwise
 * it sets the emoticon icon and refreshes the input panel.
 */
package me.zennerel.moments.activity

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import me.zennerel.moments.R

class CommentToggleAction(
    private val view: ImageView,
    private val activity: MomentsDetailActivity
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        if (activity.allowAudio) {
            view.setImageResource(R.drawable.moment_comment_small)
            if (activity.isInputShown()) {
                val checkBox = activity.findViewById<CheckBox>(R.id.cb_comment_private)
                checkBox.visibility = View.VISIBLE
            }
            activity.showEmoticonKeyboard()
        } else {
            view.setImageResource(R.drawable.moment_emoticon_replay)
            activity.refreshInputPanel()
        }
        activity.allowAudio = !activity.allowAudio
    }
}
