/*
 * Shows the network-help screen with a bold offline title and a contact-service button. The button
 * opens feedback for the current user, stamped with the current date and time, and records the tap
 * with Sensors analytics.
 */
package me.zennerel.common.activity

import android.os.Bundle
import app.ui.util.startFeedback
import app.callstate.UserSession
import app.download.DateUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.common_activity_network_error.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R

class NetworkErrorActivity : BaseActivity() {

    /**
     * Backing field for the mFrom override; it holds "contact_us" until mFrom is assigned.
     */
    private var from: String? = "contact_us"

    override var mFrom: String?
        get() = from
        set(value) {
            from = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_network_error)
        setTitle(R.string.title_network_help)
        val paint = tv_offline_title.paint
        // Fake bold thickens the title through its Paint, so no bold typeface is needed.
        paint.isFakeBoldText = true
        tv_contact_service.setOnClickListener { view ->
            startFeedback(UserSession.getCurrentUserId(), DateUtil.getNowDateTime(), "")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
