/*
 * Acts as an entry point that turns the incoming intent into a MainBundle, taken either from
 * MainNavigator's parser or from a "/live" deep link. Logged-in users go to MainNavigator with
 * that bundle. Everyone else is sent to LaunchActivity in a cleared task, with the bundle passed
 * as the "mb" extra.
 */
package me.zennerel.lark.main.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.util.LogUtil
import app.callstate.AppConfig
import app.main.navigator.MainNavigator
import me.zennerel.model.data.main.MainBundle
import org.json.JSONObject

class MainDispatchActivity : AppCompatActivity() {
    fun getLaunchBundle(): MainBundle? {
        // A deep link is read only when parseBundle returns null. For example, a path of /live
        // with live_id=42 gives an extra holding pushType PUSH_TYPE_LIVE and a pushMsg string of
        // {"liveId":"42","source":"web"}.
        return MainNavigator.parseBundle(intent) ?: intent.data?.let {
            when {
                it.path == "/live" -> {
                    val liveId = it.getQueryParameter("live_id")
                    LogUtil.logError("liveId = $liveId")
                    liveId?.run {
                        // An empty or missing live_id gives a null bundle.
                        if (!isEmpty()) {
                            JSONObject().apply {
                                put("pushType", MainBundle.PUSH_TYPE_LIVE)
                                // pushMsg is nested as a string, the same shape that
                                // LaunchActivity's initPushData copies with optString.
                                put("pushMsg", JSONObject().apply {
                                    put("liveId", this@run)
                                    put("source", "web")
                                }.toString())
                            }
                        } else null
                    }?.let { json ->
                        MainBundle().apply {
                            extra = json.toString()
                        }
                    }
                }
                else -> null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mb = getLaunchBundle()
        if (AppConfig.isLoggedIn()) {
            val navigator = MainNavigator.instance()
            navigator.withMainBundle(mb)
            navigator.navigate(this, false, false, false)
        } else {
            startActivity(Intent(this@MainDispatchActivity, LaunchActivity::class.java)
                .apply {
                    mb?.run {
                        putExtra("mb", this)
                    }
                    // Clearing the task leaves LaunchActivity as the only activity in it, and
                    // finish() then closes this dispatcher.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
            finish()
        }
    }
}
