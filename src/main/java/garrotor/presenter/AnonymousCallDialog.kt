/*
 * Shows a dialog with a circular avatar and a title and message picked by a self/remote flag, then
 * closes itself after three seconds. newInstance stores the avatar and flag as fragment arguments,
 * and onViewCreated reads them back to fill the views. That method also starts the timer and keeps
 * it in a composite disposable, which onDestroyView disposes.
 */
package garrotor.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.cache.base.Marker
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.call.R
import java.util.concurrent.TimeUnit

class AnonymousCallDialog : androidx.fragment.app.DialogFragment(), Marker {
    /**
     * Created anew in each onViewCreated call and stays null until then, hence the null-safe
     * calls.
     */
    private var disposables: io.reactivex.rxjava3.disposables.CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(0, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.call_dialog_garrotor_light, container, false)
    }

    override fun onDestroyView() {
        // Cancels a pending timer so dismissal is not attempted after the view is gone.
        disposables?.dispose()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Lets a tap outside close the dialog before the timer fires.
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = arguments
        val avatar = arguments?.getString("avatar")
        // Falls back to true only when there are no arguments at all; a bundle lacking the key
        // yields false from getBoolean.
        val isSelf = arguments?.getBoolean("is_self") ?: true

        if (isSelf) {
            requireView().findViewById<TextView>(R.id.tv_title).setText(R.string.garrotor_light_title_self)
            requireView().findViewById<TextView>(R.id.tv_message).setText(R.string.garrotor_light_message_self)
        } else {
            requireView().findViewById<TextView>(R.id.tv_title).setText(R.string.garrotor_light_title_remote)
            requireView().findViewById<TextView>(R.id.tv_message).setText(R.string.garrotor_light_message_remote)
        }

        val ivAvatar = requireView().findViewById<AppCompatImageView>(R.id.iv_avatar)
        ivAvatar.loadCircle(avatar.stringOrDefault())

        // Close the dialog automatically after three seconds
        disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
        // dismissAllowingStateLoss avoids an exception if the timer fires after the host's state
        // has been saved.
        disposables?.add(Single.timer(3L, TimeUnit.SECONDS).subscribe(Consumer<Long> { dismissAllowingStateLoss() }))
    }

    companion object {
        /**
         * Passing values through arguments lets them survive when the system recreates the
         * fragment.
         */
        fun newInstance(avatar: String?, isSelf: Boolean): AnonymousCallDialog {
            val fragment = AnonymousCallDialog()
            val args = Bundle()
            args.putString("avatar", avatar)
            args.putBoolean("is_self", isSelf)
            fragment.arguments = args
            return fragment
        }
    }
}
