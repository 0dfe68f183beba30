/*
 * Runs Google sign-in for a caller and hands the account back as intent extras. onCreate reads the
 * ACTION extra and launches the sign-in client's intent only for the login code. Any other action
 * finishes at once with RESULT_CANCELED. onActivityResult then pulls the account out of the
 * returned data, copies its fields into this activity's own launch intent and returns that intent
 * with RESULT_OK. An ApiException instead ends the activity with RESULT_CANCELED. The sign-in
 * client is built lazily on first use.
 */
package me.zennerel.socialize.google

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import me.zennerel.model.thirdparty.ActionEnum

class GoogleBridgeActivity : AppCompatActivity() {
    private val webClientId = "YOUR_GOOGLE_WEB_CLIENT_ID"
    private var action: Int = 0
    /**
     * Runs on first access to signInClient, which only happens on the login path, so other actions
     * never build the client; the options ask for an ID token bound to webClientId plus email and
     * profile.
     */
    private val clientLazy = lazy {
        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .requestProfile()
                .build()

        GoogleSignIn.getClient(this, signInOptions)
    }

    private val signInClient: GoogleSignInClient by clientLazy


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getIntExtra returns 0 when ACTION is absent.
        this.action = intOrDefault(intent?.getIntExtra("ACTION", 0))
        if (action == ActionEnum.LOGIN.code) {
            val signInIntent = signInClient.signInIntent
            // 9001 must match the request code checked in onActivityResult; changing one without
            // the other drops the result.
            startActivityForResult(signInIntent, 9001)
        } else {
            LogUtil.logError("ActionEnum $action 传值错误")
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9001) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // The ApiException class argument makes a failed task throw that type here, so the
                // catch below handles failure.
                val result = task.getResult(ApiException::class.java)
                LogUtil.logTrace("google sign in success")
                // The result goes back on the activity's own starting intent, so the caller also
                // gets its original extras. OPEN_ID and UNION_ID both carry the account id,
                // ACCESS_TOKEN carries the ID token, and AVATAR is a Uri.
                intent.putExtra("OPEN_ID", result?.id)
                intent.putExtra("ACCESS_TOKEN", result?.idToken)
                intent.putExtra("UNION_ID", result?.id)
                intent.putExtra("NAME", result?.displayName)
                intent.putExtra("AVATAR", result?.photoUrl)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } catch (e: ApiException) {
                LogUtil.logError("twitter sign in error: ${e.message}")
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

}
