/*
 * Handles the login-problem screen's two actions: opening the captcha screen with what_intent 2,
 * or showing the service contact dialog, both through the held view.
 */
package account.verify.captcha

import android.content.Intent
import zennerel.user.dialog.ServiceContactDialogFragment
import app.cache.base.BasePresenter
import me.zennerel.user.account.activity.GetCaptchaActivity
import me.zennerel.user.account.activity.LoginProblemActivity

class LoginProblemPresenter(activity: LoginProblemActivity) : BasePresenter<LoginProblemActivity>(activity) {

    fun openGetCaptcha() {
        val intent = Intent(view, GetCaptchaActivity::class.java)
        intent.putExtra("what_intent", 2)
        view?.startActivity(intent)
    }

    fun showHelpInfo() {
        view?.showDialog(ServiceContactDialogFragment.newInstance())
    }

}
