/*
 * Shows a consent dialog whose message holds two tappable phrases, each opening WebViewActivity
 * with a "url" extra for the user agreement or the privacy page. onViewCreated builds both spans,
 * places them on the keyword text and wires the two buttons; onStart sizes the window once the
 * dialog exists. Confirming records in AppSettings that the protocol was shown and closes the
 * dialog. The close icon closes the dialog and finishes the host activity as well.
 */
package zennerel.user.dialog

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.cache.ui.SpanLinkMovementMethod
import app.callstate.Core
import app.http.repository.coroutines.WebUrls
import app.settings.AppSettings
import app.ui.util.clickJitter
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.R as CoreR
import me.zennerel.user.R

class PrivacyDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set here: setStyle has no effect once the dialog has been created.
        setStyle(STYLE_NORMAL, R.style.AnimDialogLoading)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.user_dialog_privacy, container, false)
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog window exists only after the dialog is created.
        // For a 1080-pixel-wide screen, 1080 * 0.8 = 864.0, truncated to 864 pixels.
        val width = resources.displayMetrics.widthPixels * 0.8
        dialog?.window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // A tap outside the dialog does not dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val serviceSpan = object : ClickableSpan() {
            // The link is drawn in the theme color with no underline; privacySpan repeats the same
            // styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(Core.context, CoreR.color.zennerel_color_c5)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                // activity is null once the fragment is detached, and then the tap does nothing.
                activity?.let { act ->
                    val intent = Intent(act, WebViewActivity::class.java).apply {
                        putExtra("url", WebUrls.instance.userAgreementUrl)
                    }
                    act.startActivity(intent)
                }
            }
        }

        val privacySpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(Core.context, CoreR.color.zennerel_color_c5)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                activity?.let { act ->
                    val intent = Intent(act, WebViewActivity::class.java).apply {
                        putExtra("url", WebUrls.instance.privacyUrl)
                    }
                    act.startActivity(intent)
                }
            }
        }
        val message = SpannableStringBuilder(Core.context.getString(R.string.user_protocol_dialog_message))
        val serviceKeyword = Core.context.getString(R.string.user_protocol_service)
        val privacyKeyword = Core.context.getString(R.string.user_protocol_privacy)
        // Only the first occurrence of each keyword becomes a link. Both keywords must appear in
        // the message: indexOf returns -1 for a missing one, and setSpan rejects a negative start.
        val serviceIdx = message.indexOf(serviceKeyword)
        val privacyIdx = message.indexOf(privacyKeyword)
        message.setSpan(serviceSpan, serviceIdx, serviceIdx + serviceKeyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        message.setSpan(privacySpan, privacyIdx, privacyIdx + privacyKeyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_message).apply {
            text = message
        }
        requireView().findViewById<TextView>(R.id.tv_message).apply {
            // Without a link movement method, taps on the TextView never reach
            // ClickableSpan.onClick.
            movementMethod = SpanLinkMovementMethod.getInstance()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).clickJitter {
            // The flag is set only here; the close icon below leaves it unset.
            AppSettings.hasShownUserProtocol = true
            // Allowing state loss lets the dismiss go ahead even after the host has saved its
            // instance state.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<AppCompatImageView>(R.id.iv_close).clickJitter {
            dismissAllowingStateLoss()
            // Declining closes the dialog and the host activity together.
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): PrivacyDialogFragment {
            return PrivacyDialogFragment()
        }
    }
}
