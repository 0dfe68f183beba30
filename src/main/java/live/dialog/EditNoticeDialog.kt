/*
 * Full-screen dialog for editing a notice and sending it through ApiRepository. newInstance stores
 * the starting text in the arguments, and initView loads it into the editor, keeps a length
 * counter, opens the keyboard after a short delay and wires the publish button to submitNotice. A
 * successful send closes the loading dialog and then this dialog. The dismiss override passes the
 * current editor text to a hosting LiveActivity, so closing from the toolbar hands the draft back
 * as well.
 */
package live.dialog

import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import app.listener.TextChangeListener
import app.ui.util.clickJitter
import app.ui.util.hideSoftInput
import app.ui.util.logError
import app.ui.util.showLoadingDialog
import app.ui.util.showInput
import app.ui.util.stringOrDefault
import app.ui.util.toastShortForFragment
import app.base.BaseDialogFragment
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import live.databinding.BaseNoticeEditBinding
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.live.R
import me.zennerel.live.activity.LiveActivity
import me.zennerel.model.exception.PwError
import org.json.JSONObject

class EditNoticeDialog : BaseDialogFragment<BaseNoticeEditBinding>() {
    private val delayMillis = 100L
    private val layoutId: Int = R.layout.live_dialog_edit_notice
    /**
     * Rewrites the counter as length/1000 after each edit, so 12 typed characters show 12/1000.
     */
    private val textWatcher = object : TextChangeListener {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            binding.editCountText.text = "${s?.length}/1000"
        }
    }

    /**
     * Hands the editor text to the activity and hides the keyboard before closing. It uses
     * dismissAllowingStateLoss, so closing after the host has saved its state does not throw.
     */
    override fun dismiss() {
        (activity as? LiveActivity)?.setLiveNotice(binding.editNotice.text?.toString())
        context?.run {
            hideSoftInput(this, binding.editNotice)
        }
        super.dismissAllowingStateLoss()
    }

    override fun getLayoutId2(): Int = layoutId

    /**
     * setStyle only takes effect before the dialog is created, which is why it runs here and not
     * in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_RightDialog)
    }

    /**
     * The window exists only once the dialog is shown. MATCH_PARENT makes it full screen, and
     * ADJUST_RESIZE shrinks the content when the keyboard opens instead of covering it.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.toolbar.run {
            setNavigationIcon(R.drawable.toolbar_navigation_default)
            setNavigationOnClickListener {
                dismiss()
            }
        }

        val noticeText = stringOrDefault(arguments?.getString("notice"))
        binding.editNotice.run {
            setText(noticeText)
            // Places the cursor after the last character of the loaded text.
            setSelection(noticeText.length)
            addTextChangedListener(textWatcher)
            isFocusable = true
            isFocusableInTouchMode = true

            // The focus request comes first, and the keyboard is opened delayMillis (100 ms) later
            // through the root view's message queue.
            requestFocus()
            binding.root.postDelayed({
                context?.run {
                    showInput(binding.editNotice)
                }
            }, delayMillis)
        }

        // The watcher only fires on changes, so the counter is filled once here from the starting
        // text.
        binding.editCountText.run {
            text = "${noticeText.length}/1000"
        }
        binding.publishText.run {
            clickJitter {
                submitNotice(binding.editNotice.text.toString())
            }
        }
    }

    /**
     * Shows a loading dialog, which is null when there is no activity, then subscribes to the
     * send, with the subscription added to disposables. On success the toast appears only for
     * non-empty text, so publishing an empty notice closes without a message. On an API error only
     * the loading dialog closes and the editor stays open for another try.
     */
    private fun submitNotice(notice: String) {
        val loadingDialog = activity?.run {
            showLoadingDialog(getString(R.string.live_uploading), false)
        }
        ApiRepository.shared.apply {
            sendNotice(notice)
                    .subscribe(object : ToastErrorObserver<JSONObject>() {
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }

                        override fun onNext(response: JSONObject) {
                            if (notice.isNotEmpty()) {
                                toastShortForFragment { getString(R.string.live_post_notice_hint) }
                            }
                            logError(response.toString())
                            loadingDialog?.dismiss()
                            dismiss()
                        }

                        override fun onApiError(error: PwError) {
                            loadingDialog?.dismiss()
                        }
                    })
        }
    }

    companion object {
        /**
         * A null notice is stored as is, and initView passes it through stringOrDefault before
         * use.
         */
        fun newInstance(notice: String?): EditNoticeDialog {
            val dialog = EditNoticeDialog()
            val bundle = Bundle()
            bundle.putString("notice", notice)
            dialog.arguments = bundle
            return dialog
        }
    }
}
