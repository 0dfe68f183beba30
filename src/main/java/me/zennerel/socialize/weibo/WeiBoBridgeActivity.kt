/*
 * Bridges a Weibo login or share request to WeiBoEntryActivity and passes that activity's result
 * code and data back to the caller unchanged. A failed availability check finishes the activity
 * with result code 13. For a share, the text, image and media parcelables are copied across. A new
 * intent arriving while it runs cancels the request.
 */
package me.zennerel.socialize.weibo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import app.ui.util.intOrDefault
import me.zennerel.model.thirdparty.ActionEnum

class WeiBoBridgeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = intOrDefault(intent?.getIntExtra("ACTION", 0))
        if (!isAvailable()) {
            // result code reported when the SDK cannot be used
            setResult(13)
            finish()
            return
        }
        // This local intent shadows the activity's intent property, so the share branch reads
        // extras through getIntent().
        val intent: Intent = Intent(this, WeiBoEntryActivity::class.java)
        intent.putExtra("ACTION", action)
        if (action == ActionEnum.LOGIN.code) {
            startActivityForResult(intent, action)
        } else if (action == ActionEnum.SHARE.code) {
            // Each object is copied as a plain Parcelable; an absent key is forwarded as null.
            intent.putExtra("text_object", getIntent().getParcelableExtra<Parcelable>("text_object"))
            intent.putExtra("image_object", getIntent().getParcelableExtra<Parcelable>("image_object"))
            intent.putExtra("media_object", getIntent().getParcelableExtra<Parcelable>("media_object"))
            startActivityForResult(intent, action)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(resultCode, data)
        // Finishes after any child result, so this activity lives only as long as one request.
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun isAvailable(): Boolean {
        return true
    }
}
