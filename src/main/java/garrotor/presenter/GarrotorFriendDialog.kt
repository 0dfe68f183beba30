/*
 * Shows a short-lived dialog with two round avatars, the user's own and the remote one. The avatar
 * strings arrive through newInstance in the arguments and are loaded in onViewCreated. That method
 * also starts a timer, held in a CompositeDisposable, that dismisses the dialog. onDestroyView
 * disposes the container so the timer cannot fire after the view is gone.
 */
package garrotor.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import app.cache.base.Marker
import app.ui.util.loadCircle
import app.ui.util.stringOrDefault
import io.reactivex.rxjava3.core.Single
import me.zennerel.call.R
import java.util.concurrent.TimeUnit

class GarrotorFriendDialog : DialogFragment(), Marker {

    /**
     * A new container is created in each onViewCreated and disposed in onDestroyView, so a
     * recreated view starts with a fresh one; a disposed CompositeDisposable would immediately
     * dispose anything added to it later.
     */
    private var disposables: io.reactivex.rxjava3.disposables.CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.call_dialog_garrotor_friend, container, false)
    }

    override fun onDestroyView() {
        // The container is disposed before super so that a pending timer is cancelled before the
        // view is torn down.
        disposables?.dispose()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keys self_avatar and remote_avatar must match the ones newInstance writes, or the
        // lookup finds nothing.
        requireView().findViewById<AppCompatImageView>(
            R.id.iv_self_avatar
        ).loadCircle(arguments?.getString("self_avatar").stringOrDefault())
        requireView().findViewById<AppCompatImageView>(
            R.id.iv_remote_avatar
        ).loadCircle(arguments?.getString("remote_avatar").stringOrDefault())
        disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()
        // Close the dialog automatically after three seconds
        disposables?.add(
            Single.timer(3L, TimeUnit.SECONDS)
                .subscribe { dismissAllowingStateLoss() }
        )
    }

    companion object Factory {
        /**
         * Both avatars are nullable and are stored in the Bundle exactly as given, null included.
         */
        fun newInstance(
            selfAvatar: String?,
            remoteAvatar: String?
        ) = GarrotorFriendDialog().apply {
            arguments = Bundle().apply {
                putString("self_avatar", selfAvatar)
                putString("remote_avatar", remoteAvatar)
            }
        }
    }
}
