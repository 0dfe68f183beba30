/*
 * Shows an app-update prompt from an UpdateInfo passed under ARG_UPDATE_INFO, closing at once if
 * it or its URL is missing. A forced update hides the wait option, ignores outside touches and the
 * back key, and after download starts swaps the action row for a downloading view. Otherwise
 * starting the download closes the screen. The download itself is handed to SynchronizeService
 * through the registered main service.
 */
package me.zennerel.lark.setting.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.service.ServiceRegistry
import app.ui.util.stringOrDefault
import kotlinx.android.synthetic.main.activity_update_app.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.service.SynchronizeService
import me.zennerel.model.data.setting.UpdateInfo
import me.zennerel.twoapp.R

class UpdateAppActivity : BaseActivity() {

    companion object {
        const val ARG_UPDATE_INFO = "updateInfo"
    }

    /**
     * Both fields are set in onCreate and read later by click, onBackPressed and startDownload.
     */
    private var forced = false
    private var apkUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_app)
        val updateInfo = intent.getParcelableExtra<UpdateInfo>(ARG_UPDATE_INFO)
        // Returning right after finish keeps the views from being filled with missing data.
        if (updateInfo == null || updateInfo.url.isNullOrEmpty()) {
            finish()
            return
        }
        apkUrl = updateInfo.url.stringOrDefault()
        forced = updateInfo.isForced
        if (updateInfo.isForced) {
            tv_wait.visibility = View.GONE
            // Stops touches outside the window from finishing the activity.
            setFinishOnTouchOutside(false)
        }
        tv_title.text = updateInfo.title
        tv_content.text = updateInfo.content
    }

    override fun click(view: View?) {
        when (view?.id) {
            R.id.tv_wait -> finish()
            R.id.tv_download -> {
                // The download is requested before the screen decides whether to stay open or
                // finish.
                startDownload()
                if (forced) {
                    showDownloadingState()
                } else finish()
            }
        }
    }

    fun showDownloadingState() {
        ll_downloading.visibility = View.VISIBLE
        ll_action.visibility = View.GONE
    }

    // A forced update cannot be dismissed with the back key
    override fun onBackPressed() {
        if (!forced) {
            finish()
        }
    }

    fun startDownload() {
        val si = ServiceRegistry.mainService
        // With no main service registered the request is dropped, yet click still finishes or
        // shows the downloading state.
        if (si != null) {
            val action = Intent(this, SynchronizeService::class.java)
            action.action = "action_download_apk"
            // The URL is the only extra sent; it was stored from UpdateInfo in onCreate.
            action.putExtra("apk_url", apkUrl)
            si.openMainWithIntentFromContext(this@UpdateAppActivity, action)
        }
    }
}
