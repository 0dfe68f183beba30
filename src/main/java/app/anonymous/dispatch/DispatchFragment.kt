/*
 * Shows an empty themed dialog that starts an anonymous match through its view model and closes
 * once the match finishes; a true result opens the match screen.
 */
package app.anonymous.dispatch

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import app.base.BaseDialogFragment
import app.callstate.CallBusyGuard
import app.im.databinding.EmptyBinding
import app.ui.util.observeFragment
import me.zennerel.im.R
import me.zennerel.im.anonymous.match.AnonymousImMatchActivity

class DispatchFragment : BaseDialogFragment<EmptyBinding>() {

    companion object Factory {
        /**
         * Storing isInitiative in arguments lets it survive the fragment being recreated.
         */
        fun newInstance(isInitiative: Boolean) = DispatchFragment().apply {
            arguments = Bundle().apply {
                putBoolean("isInitiative", isInitiative)
            }
        }
    }

    override fun getLayoutId2(): Int = R.layout.anonymous_im_dispatch_fragment

    private val viewModel: AnonymousImMatchViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        observeStatus(viewModel.startState) {
            dismissAllowingStateLoss()
        }
        observeFragment(viewModel.matchDone) {
            if (it) {
                // When no activity is attached, returning from the lambda also skips the dismiss
                // below.
                val ctx = activity ?: return@observeFragment
                startActivity(Intent(ctx, AnonymousImMatchActivity::class.java))
            }
            dismissAllowingStateLoss()
        }
        // The observers are registered first, so setting matchDone here reaches the matchDone
        // observer, which opens the match screen without starting a match.
        if (CallBusyGuard.isHosting) {
            viewModel.matchDone.value = true
        } else {
            // Without arguments, or when the match cannot start, the dialog closes right away
            arguments?.getBoolean("isInitiative")?.let { isInitiative ->
                viewModel.startMatch(isInitiative, 1)
            } ?: dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_AnonymousIm_Dispatch)
    }

}
