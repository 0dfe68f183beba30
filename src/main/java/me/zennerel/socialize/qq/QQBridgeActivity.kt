/*
 * Forwards a QQ login or share request to QQEntryActivity and relays that activity's result back
 * to the caller. onCreate first checks SSO support through a lazily created Tencent instance and
 * returns result code 13 if it is not supported. Otherwise it copies ACTION, plus the share
 * category and parameter bundle for shares, into a new intent and starts the entry activity. The
 * action is used as the request code. A new intent delivered while this activity is running
 * cancels the request.
 */
package me.zennerel.socialize.qq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import com.tencent.tauth.Tencent
import me.zennerel.model.thirdparty.ActionEnum

class QQBridgeActivity : AppCompatActivity() {

    private var action: Int = 0
    /**
     * Created on the first call to checkSsoLogin; the third argument is a provider authority under
     * this app's package name.
     */
    private val tencentLazy = lazy {
        Tencent.createInstance(
            "YOUR_QQ_APP_ID",
            this,
            "$packageName.provider"
        )
    }
    private val tencent: Tencent by tencentLazy

    private fun checkSsoLogin(): Boolean {
        return tencent.isSupportSSOLogin(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The child's result code and data pass through unchanged, whatever the request code.
        setResult(resultCode, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The support check runs before ACTION is read, so an unsupported device gets 13 even when
        // the action is invalid.
        if (!checkSsoLogin()) {
            // result code reported when SSO login is not supported
            setResult(13)
            finish()
            return
        }
        this.action = intOrDefault(intent?.getIntExtra("ACTION", 0))
        val shareCategory = intOrDefault(intent?.getIntExtra("KEY_SHARE_CATEGORY", 0))
        val bundle = intent?.getBundleExtra("SHARE_PARAMS")
        // This local intent shadows the activity's intent property, which is why every extra is
        // read above this line.
        val intent: Intent = Intent(this, QQEntryActivity::class.java)
        intent.putExtra("ACTION", action)
        when (action) {
            ActionEnum.LOGIN.code -> {
                // The request code equals the action code; onActivityResult does not check it.
                startActivityForResult(intent, action)
            }
            ActionEnum.SHARE.code -> {
                intent.putExtra("KEY_SHARE_CATEGORY", shareCategory)
                intent.putExtra("SHARE_PARAMS", bundle)
                startActivityForResult(intent, action)
            }
            else -> {
                LogUtil.logError("ActionEnum $action 传值错误")
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
