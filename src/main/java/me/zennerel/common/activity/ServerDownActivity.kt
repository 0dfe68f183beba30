/*
 * Shows a notice that the server is down, using the intent's "message" extra when it is present
 * and non-empty, and a default string otherwise. Its OK button stops CoreService and then closes
 * the activity, so leaving this screen also ends that service.
 */
package me.zennerel.common.activity

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.common_activity_server_down.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R
import me.zennerel.core.service.CoreService

class ServerDownActivity : BaseActivity() {
    private fun showMessage() {
        var message = intent.getStringExtra("message")
        if (message.isNullOrEmpty()){
            tv_info.setText(R.string.common_server_down)
        }else {
            tv_info.text = message
        }

        btn_ok.setOnClickListener {
            stopService(Intent(this, CoreService::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_server_down)
        showMessage()
    }

}
