/*
 * Shows the account-information screen and acts as the view for an AccountInfoPresenter. onCreate
 * builds the presenter and calls init before the row click listeners are attached, and most row
 * clicks go straight to the presenter. The presenter calls back the public show and set methods to
 * update status texts or open confirmation dialogs, and their buttons call the presenter again.
 * Results of started activities are passed from onActivityResult to the presenter, and release is
 * called in onDestroy.
 */
package me.zennerel.lark.setting.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.callstate.CallBusyGuard
import app.http.repository.coroutines.WebUrls
import app.download.AndroidUtil
import app.call.setting.AccountInfoPresenter
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.user.route.SharePlatform
import zennerel.user.dialog.ServiceContactDialogFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_account_info.*
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.common.base.BaseActivity
import me.zennerel.twoapp.R
import java.util.Locale

class AccountInfoActivity : BaseActivity() {

    /**
     * Kept so showBindSuccessDialog can skip building a second dialog while this one is still
     * showing.
     */
    private var bindSuccessDialog: AlertDialog? = null
    /**
     * Checked by showPasswordChangeBindDialog in the same way, so repeated requests show only one
     * dialog.
     */
    private var passwordDialog: AlertDialog? = null
    /**
     * Checked by showChangeThirdBindDialog and dismissed from both of its buttons.
     */
    private var changeBindDialog: AlertDialog? = null
    /**
     * The last service-contact fragment shown; openServiceContact dismisses it if it is still
     * visible before replacing it.
     */
    private var serviceContactFragment: ServiceContactDialogFragment? = null
    /**
     * Assigned in onCreate. Every use is a null-safe call, so anything that runs before onCreate
     * assigns it does nothing.
     */
    var presenter: AccountInfoPresenter? = null

    /**
     * Formats the phone number with AndroidUtil.formatPhoneDisplay into the success message. The
     * positive button dismisses loading and asks the presenter for an SMS code for the same
     * number.
     */
    fun showBindSuccessDialog(phoneNo: String) {
        if (bindSuccessDialog?.isShowing == true) {
            return
        }
        bindSuccessDialog =
            createDeleteDialog(this)
                .setMessage(
                    String.format(
                        Locale.getDefault(),
                        getString(R.string.app_bind_success_tips),
                        AndroidUtil.formatPhoneDisplay(phoneNo)
                    )
                )
                .setPositiveButton(getString(R.string.app_change_bind)) { dialog, which ->
                    dismissLoading()
                    // captchaType is assigned before requestSmsCode is called, and the second
                    // argument is passed as true.
                    presenter?.captchaType = 4
                    presenter?.requestSmsCode(phoneNo, true)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton(getString(R.string.app_cancel), null)
                .create()
                .apply { disableAssistAndAutoFill() }
        bindSuccessDialog?.show()
    }

    /**
     * Only the WECHAT, QQ and WEIBO values get a label. Any other socialType returns before a
     * dialog is built, so nothing is shown. QQ uses a literal label, while the other two use
     * string resources.
     */
    fun showChangeThirdBindDialog(socialType: Int) {
        if (changeBindDialog?.isShowing == true) {
            return
        }
        val socialTypeName = when (socialType) {
            SharePlatform.WECHAT.value -> getString(R.string.app_wechat)
            SharePlatform.QQ.value -> "QQ"
            SharePlatform.WEIBO.value -> getString(R.string.app_weibo)
            else -> return
        }
        changeBindDialog =
            createDeleteDialog(this)
                .setMessage(
                    String.format(
                        Locale.getDefault(),
                        getString(R.string.app_change_third_bind_hint),
                        socialTypeName
                    )
                )
                .setPositiveButton(getString(R.string.app_replace)) { dialog, which ->
                    changeBindDialog?.dismiss()
                    // The dialog is dismissed first. The presenter then binds with the same
                    // socialType that chose the label.
                    presenter?.bindBySnsType(socialType)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton(getString(R.string.app_cancel)) { dialog, which ->
                    changeBindDialog?.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .create()
                .apply { disableAssistAndAutoFill() }
        changeBindDialog?.show()
    }

    /**
     * Builds a new dialog on every call, without storing it or checking isShowing as the other
     * show methods do.
     */
    fun showCustomServiceDialog(content: String?) {
        createDeleteDialog(this)
            .setMessage(content)
            .setPositiveButton(getString(R.string.app_call_custom_service)) { dialog, which ->
                openServiceContact()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            .setNegativeButton(getString(R.string.app_cancel), null)
            .create()
            .apply {
                disableAssistAndAutoFill()
                show()
            }
    }

    private fun openServiceContact() {
        // Dismissing a still-visible earlier fragment before the field is overwritten keeps that
        // copy from staying on screen with no reference left to it. dismissAllowingStateLoss lets
        // this run even after state has been saved.
        if (serviceContactFragment != null &&
            serviceContactFragment!!.isVisible
        ) {
            serviceContactFragment?.dismissAllowingStateLoss()
        }
        serviceContactFragment = ServiceContactDialogFragment.newInstance()
        showDialog(serviceContactFragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super, so the presenter receives results such as request code 4 from the
        // certification page opened in showCertificationDialog.
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_info)
        // The presenter is created and initialised before initClickListeners runs, so no row click
        // can reach it before init.
        presenter = AccountInfoPresenter(this).also {
            it.init()
        }
        initClickListeners()
    }

    override fun onDestroy() {
        // The presenter is released before super.onDestroy, which reverses the setup order of
        // onCreate.
        presenter?.release()
        super.onDestroy()
    }

    private fun initClickListeners() {
        setTitle(R.string.title_account_info)
        fl_bind_phone.setOnClickListener {
            presenter?.onBindPhoneClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        fl_pwd_reset.setOnClickListener {
            presenter?.onChangePhoneClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        fl_bind_we_chat.setOnClickListener {
            presenter?.onSnsBindRequested(SharePlatform.WECHAT.value)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        fl_bind_qq.setOnClickListener {
            presenter?.onSnsBindRequested(SharePlatform.QQ.value)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        fl_bind_micro_blog.setOnClickListener {
            presenter?.onSnsBindRequested(SharePlatform.WEIBO.value)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        fl_bind_certification.setOnClickListener {
            presenter?.updateCertification()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Live broadcasting is checked before the call-busy flag. If both hold, only the live
        // message is toasted, and the page at destroyUrl opens only when neither holds.
        fl_close_account.clickJitter {
            when {
                CallBusyGuard.isInLive() -> {
                    toast(getString(R.string.app_in_broadcasting_station_can_not_close_account))
                }
                CallBusyGuard.busy -> {
                    toast(getString(R.string.app_in_call_can_not_close_account))
                }
                else -> {
                    startActivity(
                        Intent(this, WebViewActivity::class.java).apply {
                            putExtra("url", WebUrls.instance.destroyUrl)
                        }
                    )
                }
            }
        }
    }

    /**
     * Each of the three social setters sets its own status to bound and clears the other two, so
     * after any of them only one of WeChat, QQ and Weibo reads as bound.
     */
    fun showWeiboBound() {
        tv_bind_we_chat_status.text = ""
        tv_bind_qq_status.text = ""
        tv_bind_micro_blog_status.text = getString(R.string.app_had_bind)
    }

    fun showPhoneUnbound() {
        tv_bind_phone_status.text = getString(R.string.app_unbind)
    }

    fun setCertification(certification: String) {
        tv_bind_certification.text = certification
    }

    fun setPhoneBound(phoneNo: String) {
        tv_bind_phone_status.text = phoneNo
    }

    fun showQqBound() {
        tv_bind_we_chat_status.text = ""
        tv_bind_qq_status.text = getString(R.string.app_had_bind)
        tv_bind_micro_blog_status.text = ""
    }

    fun showWeChatBound() {
        tv_bind_we_chat_status.text = getString(R.string.app_had_bind)
        tv_bind_qq_status.text = ""
        tv_bind_micro_blog_status.text = ""
    }

    /**
     * The positive button hands off to presenter.startGetCaptchaActivity. Cancel only closes the
     * dialog.
     */
    fun showPasswordChangeBindDialog() {
        if (passwordDialog?.isShowing == true) {
            return
        }
        passwordDialog =
            createDeleteDialog(this)
                .setMessage(getString(R.string.app_no_phone_can_not_change_password))
                .setPositiveButton(getString(R.string.app_to_bind)) { dialog, which ->
                    presenter?.startGetCaptchaActivity()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton(getString(R.string.app_cancel), null)
                .create()
                .apply { disableAssistAndAutoFill() }
        passwordDialog?.show()
    }

    /**
     * Unlike the stored dialogs, both branches are cancellable and built anew on each call. When
     * certified is false, the button opens the certification page in WebViewActivity with request
     * code 4, and its result returns through onActivityResult to the presenter. When it is true,
     * the dialog shows only a completion message.
     */
    fun showCertificationDialog(certified: Boolean) {
        if (!certified) {
            createDeleteDialog(this)
                .setCancelable(true)
                .setTitle(R.string.bind_certification)
                .setMessage(R.string.bind_certification_message)
                .setPositiveButton(R.string.bind_certification_negative) { dialog, which ->
                    startActivityForResult(
                        Intent(this, WebViewActivity::class.java).apply {
                            putExtra("title", getString(R.string.app_real_name_authentication))
                            putExtra("url", WebUrls.instance.certificationUrl)
                        },
                        4
                    )
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .create()
                .apply {
                    disableAssistAndAutoFill()
                    show()
                }
        } else {
            createDeleteDialog(this)
                .setCancelable(true)
                .setMessage(R.string.bind_certification_complete)
                .setPositiveButton(R.string.bind_certification_negative, null)
                .create()
                .apply {
                    disableAssistAndAutoFill()
                    show()
                }
        }
    }

    companion object
}
