/*
 * Lets the user type an account and send login feedback. Next is enabled only while the text is
 * not blank. Both the forget link and Next hide the keyboard and call startFeedback with the
 * account, the current time and the login-view label.
 */
package me.zennerel.user.account.activity

import android.os.Bundle
import app.ui.util.clickJitter
import app.ui.util.startFeedback
import app.download.AndroidUtil
import app.download.DateUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.user_activity_login_feedback.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.user.R

/** 登录反馈页面 */
class LoginFeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_login_feedback)
        initViews()
    }

    private fun isAccountFilled(): Boolean {
        return getAccount().isNotBlank()
    }

    private fun getAccount(): String {
        return et_account.getContent()
    }

    fun initViews() {
        setTitle("")
        et_account.hideAccountIcon()
        et_account.setHint(getString(R.string.user_feedback_login_et_hint))
        // Results are observed on the main thread because the handler changes view state.
        et_account.observeTextChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { btn_next.setEnabled(isAccountFilled()) }
        tv_forget.clickJitter {
            AndroidUtil.hideKeyboard(this)
            startFeedback(getAccount(), DateUtil.getNowDateTime(), getString(R.string.user_login_view))
        }
        btn_next.clickJitter {
            AndroidUtil.hideKeyboard(this)
            startFeedback(getAccount(), DateUtil.getNowDateTime(), getString(R.string.user_login_view))
        }
    }
}
