/*
 * Shows the ways a user can recover an account, built from the AccountRecover passed in the
 * intent, as a list whose clicks lead to an ID-card check, a web page, the feedback screen or an
 * immediate finish. The paths that count as done close this screen with RESULT_OK so the caller
 * can react. The ID-card check is started for a result, and onActivityResult passes its success on
 * in the same way.
 */
package me.zennerel.user.account.findaccount

import android.app.Activity
import android.content.Intent
import app.ui.util.intOrDefault
import user.findtype.FindTypeAdapter
import user.databinding.RecyclerBinding
import me.zennerel.common.activity.WebViewActivity
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.user.AccountRecover
import me.zennerel.user.R
import me.zennerel.user.account.activity.LoginFeedbackActivity

class FindTypeActivity : BaseBindingActivity<RecyclerBinding>() {

    /**
     * Filled from the intent in initData, or replaced there by an instance with an empty result
     * list, so it is non-null after initData.
     */
    var accountRecover : AccountRecover? = null
    override val layoutId: Int = R.layout.find_activity_type

    override fun initView() {
        setTitle(R.string.user_login_find_account)
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the ID-card check closes this screen. A cancel or other
        // result leaves the list shown so another way can be picked.
        if (resultCode == RESULT_OK && requestCode == REQUEST_FIND_ACCOUNT) {
            finishWithResult()
        }
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun openIdCardCheck(userName: String) {
        //跳转证件信息认证
        val intent = Intent(this, FindIdCardCheckActivity::class.java)
        // userId is nullable here, so it goes through intOrDefault before being put in the extra.
        intent.putExtra("userId", accountRecover?.userId.intOrDefault())
        intent.putExtra("userName", userName)
        startActivityForResult(intent, REQUEST_FIND_ACCOUNT)
    }

    private fun openWebPage(url: String?) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    private fun openFeedback() {
        startActivity(Intent(this, LoginFeedbackActivity::class.java))
        // The feedback screen is started and this one closes with RESULT_OK at once, so the caller
        // treats this path as finished without waiting on feedback.
        finishWithResult()
    }

    private fun initData() {
        accountRecover = intent.getParcelableExtra("accountRecover")
        // typeListener is a property initializer, so it is already assigned when the activity
        // object is built and can be attached before any data is appended.
        binding.recyclerView.adapter = typeListener
        if (accountRecover == null) {
            // A missing extra becomes an empty list rather than an early return, so
            // appendCustomerEntry below still runs, with an empty list.
            accountRecover = AccountRecover(result = ArrayList())
        }
        accountRecover?.result?.let {
            typeListener.appendCustomerEntry(it)
        }
    }

    /**
     * Serves as both the list adapter and the click handler. Each callback turns a row click into
     * one of the navigation methods above.
     */
    private val typeListener : FindTypeAdapter = object : FindTypeAdapter() {
        override fun onNameClick(userName: String) {
            openIdCardCheck(userName)
        }

        override fun onUrlClick(url: String) {
            openWebPage(url)
        }

        override fun onCustomerClick() {
            openFeedback()
        }

        override fun onSocialClick() {
            // The social option closes with RESULT_OK directly and leaves the next step to the
            // caller.
            finishWithResult()
        }

    }

    companion object {
        /**
         * onActivityResult compares against this code to recognise the ID-card check's return.
         */
        private const val REQUEST_FIND_ACCOUNT = 1011
    }
}
