/*
 * Offers two ways out of a login problem. The first layout opens FindCheckActivity for request
 * 1011, and the second opens LoginFeedbackActivity without waiting for a result. When
 * FindCheckActivity returns OK for 1011, this screen also finishes with OK, passing the success on
 * to whatever started it.
 */
package me.zennerel.user.account.findaccount

import android.content.Intent
import app.ui.util.clickJitter
import user.databinding.LoginFormBinding
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.user.R
import me.zennerel.user.account.activity.LoginFeedbackActivity

class FindFeedActivity : BaseBindingActivity<LoginFormBinding>() {
    override val layoutId: Int = R.layout.find_activity_problem

    override fun initView() {
        setTitle(R.string.user_login_problem_title)

        binding.firstLayout.clickJitter {
            Intent(this, FindCheckActivity::class.java).apply {
                startActivityForResult(this, 1011)
            }
        }

        binding.secondLayout.clickJitter {
            startActivity(Intent(this, LoginFeedbackActivity::class.java))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result leaves this screen open so another option can be tried.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            1011 -> finishWithResult()
        }
    }

    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }
}
