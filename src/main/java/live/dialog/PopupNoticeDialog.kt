/*
 * Shows a bottom dialog that loads one notice by id and displays its title and body. The id goes
 * into the arguments in newInstance, is read back in onCreate, and is used by initView to start
 * the fetch. A loading row and divider are visible while the request runs and are hidden on either
 * success or failure.
 */
package live.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import app.ui.util.LogUtil
import app.ui.util.getLengthDimen
import app.base.BaseDialogFragment
import app.http.repository.coroutines.ApiRepository
import live.databinding.PopupBaseBinding

import me.zennerel.live.R

/**
 * 公告弹框
 */
class PopupNoticeDialog : BaseDialogFragment<PopupBaseBinding>() {

    /**
     * Stays 0 when the dialog was created without an id.
     */
    private var noticeId = 0
    override fun getLayoutId2(): Int = R.layout.live_dialog_popup_notice

    companion object {
        fun newInstance(noticeId: Int): PopupNoticeDialog {
            val dialog = PopupNoticeDialog()
            dialog.arguments = Bundle().apply { putInt("noticeId", noticeId) }
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for an absent key, so a missing id and a missing bundle both end
        // up as 0.
        noticeId = arguments?.getInt("noticeId") ?: 0
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_BottomDialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val params: WindowManager.LayoutParams = window.attributes

            params.gravity = android.view.Gravity.BOTTOM  //dialog出现在底部中

            // 设置宽高
            window.attributes = params
            // Full width, with a height of 340 converted through getLengthDimen.
            window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, 340.getLengthDimen())
        }
    }

    /**
     * Hides the loading row and divider together; showLoading2 brings both back.
     */
    fun hideLoading() {
        binding.includedLayout.rootLayout.visibility = View.GONE
        binding.divider.visibility = View.GONE
    }

    fun showLoading2() {
        binding.includedLayout.rootLayout.visibility = View.VISIBLE
        binding.includedLayout.statusText.text = getString(R.string.live_loading)
        binding.divider.visibility = View.VISIBLE
    }

    override fun initView(savedInstanceState: Bundle?) {

        showLoading2()

        // On success, the body comes from the "notice" key and the title from "topic". On failure
        // the content is left empty and only a log entry is written. A dialog closed before the
        // answer drops it with its view.
        disposables.add(ApiRepository.shared.fetchLiveNotice(noticeId).subscribe({
            binding.messageText.text = it.getString("notice")
            // The topic is formatted into the live_notice_zh string to make the title.
            binding.titleText.text = getString(R.string.live_notice_zh, it.getString("topic"))
            hideLoading()
        }, {
            hideLoading()
            LogUtil.logError("error", it)
        }))
    }
}
