/*
 * Shows the message from the "kickMsg" extra and closes when the negative button is pressed.
 */
package me.zennerel.live.activity

import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.live_activity_kick.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.live.R

class LiveKickDialogActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_kick)
        // A missing or empty extra keeps the layout's own text.
        intent.getStringExtra("kickMsg")?.apply {
            if (isNotEmpty()) {
                tv_content.text=this
            }
        }
    }

    override fun click(view: View?) {
        // Any other view id, or null, is ignored.
        when (view?.id) {
            R.id.certification_negative -> {
                finish()
            }
        }
    }

    companion object {

    }
}
