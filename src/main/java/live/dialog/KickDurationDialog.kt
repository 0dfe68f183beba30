/*
 * Lets the user pick a kick duration for a guest inside LiveActivity. Each choice passes a code of
 * 1, 2 or 3, with the guest's id and name, to handleGuestAction and then closes the dialog. Cancel
 * closes it without calling the activity. The guest comes in through the arguments set by create
 * and read back in onCreate.
 */
package live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cache.base.Marker
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity

class KickDurationDialog : DialogFragment(), Marker {

    companion object {
        /**
         * The name is stored under the key "selfName". onCreate reads the same keys, so the two
         * places must change together.
         */
        fun create(guestId: Int, guestName: String): KickDurationDialog {
            val dialog = KickDurationDialog()
            val bundle = Bundle()
            bundle.putInt("guestId", guestId)
            bundle.putString("selfName", guestName)
            dialog.setArguments(bundle)
            return dialog
        }
    }

    var guestId: Int = 0;
    var guestName: String = "";

    /**
     * If the host is not a LiveActivity, the activity is not called, but the dialog is still
     * dismissed.
     */
    private fun finishWithDuration(duration: Int) {
        (activity as? LiveActivity)?.let {
            it.handleGuestAction(duration, guestId, guestName)
        }
        this.dismissAllowingStateLoss()
    }

    private fun bindDurationClicks() {
        view?.findViewById<TextView>(R.id.five)?.apply {
            setOnClickListener {
                // 5分钟
                finishWithDuration(1)
            }
        }

        // 30分钟
        view?.findViewById<TextView>(R.id.thirty)?.apply {
            setOnClickListener {
                // 30分钟
                finishWithDuration(2)
            }
        }

        // 所有时间
        view?.findViewById<TextView>(R.id.all_time)?.apply {
            setOnClickListener {
                finishWithDuration(3)
            }
        }

        view?.findViewById<TextView>(R.id.tv_cancel_diss)?.apply {
            setOnClickListener {
                this@KickDurationDialog.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Clicks are bound here because the view from onCreateView exists by now; a missing view id is
     * skipped silently.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindDurationClicks()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments fall back to id 0 and an empty name.
        this.guestId = arguments?.getInt("guestId") ?: 0
        this.guestName = arguments?.getString("selfName") ?: ""
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AnimDialogLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.live_fragment_kicking_people_duration, container, false);
    }

    override fun onStart() {
        super.onStart()
        val screenWidth = resources.displayMetrics.widthPixels
        // Sets the width to 80% of the screen, truncated to whole pixels: a 1080 px wide screen
        // gives 864 px.
        val width = (screenWidth * 0.8).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }
}
