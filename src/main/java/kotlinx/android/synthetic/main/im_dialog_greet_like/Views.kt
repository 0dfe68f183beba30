// Stands in for the Kotlin Android Extensions synthetic properties of layout im_dialog_greet_like: plain lookups by id.
package kotlinx.android.synthetic.main.im_dialog_greet_like

import me.zennerel.twoapp.R

/**
 * Fragment getters call requireView() first, so a read before onCreateView returns a view, or
 * after onDestroyView, throws IllegalStateException. Only after that check is the fragment's root
 * searched by id.
 */
val androidx.fragment.app.Fragment.crv_drawer_avatar: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.crv_drawer_avatar)!!
/**
 * The cast to GreetAudioRecordView is checked at the read. Another class under this id throws
 * ClassCastException.
 */
val androidx.fragment.app.Fragment.irv_audio: me.zennerel.common.widget.GreetAudioRecordView get() = requireView().findViewById<me.zennerel.common.widget.GreetAudioRecordView>(R.id.irv_audio)!!
val androidx.fragment.app.Fragment.iv_close_dialog: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_close_dialog)!!
val androidx.fragment.app.Fragment.ll_audio_restart_and_send: android.widget.LinearLayout get() = requireView().findViewById<android.widget.LinearLayout>(R.id.ll_audio_restart_and_send)!!
val androidx.fragment.app.Fragment.tv_audio_restart: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_audio_restart)!!
/**
 * Only the fragment's own view is searched, not the hosting activity's window. An id that lies
 * outside that view gives null, and the !! then throws NullPointerException.
 */
val androidx.fragment.app.Fragment.tv_audio_send: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.tv_audio_send)!!
