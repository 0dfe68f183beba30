/*
 * Category picker shown as a panel that slides up from the bottom of a full-screen dialog, with
 * its data and selection handled by CategoryPresenter. In onCreateView a one-shot layout listener
 * pushes the panel down by its measured height, and onViewCreated wires the refresh and submit
 * buttons, calls presenter.init and posts ViewTranslateRunnable on the panel. Releasing the back
 * key, or tapping the root view while the panel is fully raised, calls slideOut, which lowers the
 * panel and dismisses the dialog when the animation ends. Presenter subscriptions are cleared in
 * onDestroyView.
 */
package live.dialog

import android.animation.Animator
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.base.Marker
import app.ui.util.toastShortForFragment
import live.adapter.CategoryAdapter
import app.live.presenter.CategoryPresenter
import kotlin.LazyThreadSafetyMode
import me.zennerel.live.R

class LiveLabelDialog : DialogFragment(), Marker {
    /**
     * Built on first use with no locking, which relies on all access happening on the main thread.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) {
        CategoryPresenter(this)
    }

    companion object {
        fun newInstance(liveId: String?, ownerGender: Int): LiveLabelDialog {
            val dialog = LiveLabelDialog()
            val bundle = Bundle()
            bundle.putString("liveId", liveId)
            bundle.putInt("ownerGender", ownerGender)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Routes every dismiss through the state-loss variant, so the end of the slide animation can
     * close the dialog even after the host has saved its state.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.iv_refresh_label)
                .setOnClickListener {
                    presenter.loadCategories()
                }

        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            presenter.confirmSelection()
        }
    }

    /**
     * Animates the panel down by its own measured height, the same offset set on the first layout.
     * For example, with a 600 px panel translationY goes to 600. Only onAnimationEnd dismisses, so
     * a cancelled slide leaves the dialog open.
     */
    private fun slideOut() {
        requireView().findViewById<LinearLayout>(R.id.rl_live_label_container)
                .animate()
                .translationY(requireView().findViewById<LinearLayout>(R.id.rl_live_label_container).measuredHeight.toFloat())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        this@LiveLabelDialog.dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                })
                .start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AnimDialogLoading_LiveDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.live_dialog_category_list, container, false)
        view?.run {
            val containerView: View = view.findViewById(R.id.rl_live_label_container)
            // Once measured, move the panel below its own height so it can slide in
            containerView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on the first call, so later layout passes do not
                    // push the panel back down.
                    containerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    containerView.translationY = containerView.measuredHeight.toFloat()
                }
            })

            setOnClickListener {
                // Reacts only when the panel is fully raised, which ignores taps while it is
                // hidden or still moving.
                if (containerView.translationY == 0f) {
                    slideOut()
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        presenter.clearDisposables()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Clears the window animation so the panel's own slide is the only visible transition.
        dialog?.window?.setWindowAnimations(0)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Consumes only the release of the back key and replaces it with slideOut. Every other key
        // returns false and falls through to the dialog's default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
                slideOut()
                true
            } else {
                false
            }
        }
    }

    /**
     * Listeners and presenter.init run first, and the runnable is posted to the panel's queue so
     * it runs after the current pass.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        presenter.init()
        val containerView: View = requireView().findViewById(R.id.rl_live_label_container)
        containerView.post(ViewTranslateRunnable(requireView().findViewById(R.id.rl_live_label_container)))
    }

    /**
     * Two-column grid, and the adapter is replaced on every call.
     */
    fun showGoodLabels(adapter: CategoryAdapter?) {
        with(requireView().findViewById<RecyclerView>(R.id.recycler_good_label)) {
            layoutManager = GridLayoutManager(this@LiveLabelDialog.context, 2)
            setHasFixedSize(true)
            this.adapter = adapter
        }
    }

    /**
     * The message is wrapped in a lambda because toastShortForFragment takes a text provider, not
     * a string.
     */
    fun showToast(toast: String) {
        toastShortForFragment { toast }
    }
}
