/*
 * Shows the login-problem options: the forgot-password row calls openGetCaptcha and the other-help
 * row calls showHelpInfo on a LoginProblemPresenter built after the layout and title are set.
 */
package me.zennerel.user.account.activity

import android.os.Bundle
import account.verify.captcha.LoginProblemPresenter
import kotlinx.android.synthetic.main.user_activity_login_problem.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.user.R

class LoginProblemActivity : BaseActivity() {

    private var presenter: LoginProblemPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_login_problem)
        setTitle(R.string.user_title_login_problem)
        presenter = LoginProblemPresenter(this)
        rl_forget_pwd.setOnClickListener { presenter?.openGetCaptcha() }
        rl_other_help.setOnClickListener { presenter?.showHelpInfo() }
    }
}
