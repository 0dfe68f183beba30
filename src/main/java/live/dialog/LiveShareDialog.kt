/*
 * Shows a bottom share sheet whose buttons call the matching share method on a LivePresenter and
 * then dismiss the sheet. The presenter is handed over through create and kept in a plain field.
 * Every call on it goes through ?., so without a presenter the share buttons only close the sheet.
 * The friend button instead fills an activity-scoped LiveShareFriendViewModel with liveInfo and
 * opens LiveShareFriendDialog as a child, leaving this sheet open.
 */
package live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.ui.util.clickJitter
import app.module.live.presenter.LivePresenter
import live.share.LiveShareFriendDialog
import live.share.LiveShareFriendViewModel
import me.zennerel.live.R

class LiveShareDialog : DialogFragment() {

    var presenter: LivePresenter? = null

    companion object {
        fun create(presenter: LivePresenter): LiveShareDialog {
            val fragment = LiveShareDialog()
            fragment.presenter = presenter
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_BottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Setting gravity here, before the window is laid out, anchors the sheet to the bottom
        // edge.
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM
        return inflater.inflate(R.layout.live_dialog_share, container, false)
    }

    override fun onDestroy() {
        // Sharing is unregistered before super.onDestroy runs.
        presenter?.unregisterSharing()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The sheet spans the full width, while its height follows the layout's content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_timeline).setOnClickListener {
            presenter?.shareToTimeline()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_wechat).setOnClickListener {
            presenter?.shareToSession()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_qzone).setOnClickListener {
            presenter?.shareQZone()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_weibo).setOnClickListener {
            presenter?.shareWeiboWithImage()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_qq).setOnClickListener {
            presenter?.shareQQ()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_record).setOnClickListener {
            (activity as? me.zennerel.live.activity.LiveActivity)?.showPkRecord(presenter?.liveInfo?.liveId)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_friend).clickJitter {
            // The ViewModel is scoped to the activity, so any fragment of that activity asking for
            // LiveShareFriendViewModel sees this liveInfo.
            ViewModelProvider(requireActivity()).get(LiveShareFriendViewModel::class.java).liveInfo.value = presenter?.liveInfo
            // Kotlin concatenation prints a null as "null". For example, shareUrl "u/" with liveId
            // "42" gives "u/42", while a null id gives "u/null".
            val fragment = LiveShareFriendDialog.newInstance(presenter?.shareUrl +
                    presenter?.liveInfo?.liveId)
            // Adding through childFragmentManager ties the friend dialog to this sheet's
            // lifecycle, under the tag "share_friends".
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(fragment, "share_friends")
            transaction.commit()
        }
    }
}
