/*
 * Shows a full-width dialog pinned to the top that explains label rules. The text shown depends on
 * whether the rules are for the user's own labels or another user's, as chosen in create. onStart
 * sizes and positions the window and closes it on a close-button or root tap. It then builds the
 * rule text by splitting a string resource on "%1" and putting an image span before each segment.
 */
package app.anim

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cache.base.BaseFragment
import app.cache.ui.EmojiImageSpan
import me.zennerel.user.R

class RulesDialog : BaseFragment() {
    companion object {
        fun create(own: Boolean): RulesDialog {
            return RulesDialog().apply {
                isOwn = own
            }
        }
    }

    /**
     * A plain field set only by create and not stored in arguments, so a fragment re-created by
     * the system starts with false.
     */
    private var isOwn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.AnimDialogLoadingNoDim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.user_dialog_edit_rules, container,
                false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.setGravity(Gravity.TOP)
        dialog?.setCanceledOnTouchOutside(true)
        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener { dialog?.dismiss() }
        requireView().findViewById<FrameLayout>(R.id.fl_rule_root).setOnClickListener { dialog?.dismiss() }
        // Each rule segment is preceded by an icon drawn over the "icon" placeholder text
        val rulesBuilder = SpannableStringBuilder()
        // Text "A%1B" splits into "A" and "B", giving icon A icon B; text starting with "%1"
        // yields an empty first segment, which is an icon with no text after it.
        for (desc in getString(if (isOwn) R.string.user_label_rules_own else R.string.user_label_rules_mate).split("%1")) {
            // The span covers indices 0 to 4, the word "icon", so the trailing space stays as a
            // gap before the text.
            SpannableString("icon ").let {
                // Without a context, no span is set and the literal placeholder word is shown.
                context?.let { context ->
                    it.setSpan(EmojiImageSpan(context, R.drawable.user_edit_label_rules_item_left),
                            0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                rulesBuilder.append(it)
            }
            rulesBuilder.append(desc)
        }
        requireView().findViewById<TextView>(R.id.tv_label_rules).text = rulesBuilder
        requireView().findViewById<TextView>(R.id.tv_title)
                .setText(if (isOwn) R.string.user_label_rules_own_title else R.string.user_label_rules_mate_title)
    }
}
