/*
 * Signs in a reporter on a stub backend and opens SpamActivity for a second user. A reasonless
 * report is sent straight through the presenter, since the disabled button cannot be clicked. A
 * reason is then chosen with text and submitted through the button. The settings area's stored
 * reports are read back to check both outcomes.
 */
package me.zennerel.common.report

import android.content.Intent
import android.view.View
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.common.R
import me.zennerel.common.activity.SpamActivity
import me.zennerel.common.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.backend.Backend
import stubs.backend.SettingsArea

/** Reporting a user (as a profile's menu opens SpamActivity): no reason chosen is refused; a chosen one is stored. */
@RunWith(RobolectricTestRunner::class)
class SpamReportTest {

    @Test
    fun aReportNeedsAReasonAndIsStoredWithIt() {
        val me = backend.state.addUser("rae", "", "")
        val bad = backend.state.addUser("spammer", "", "")
        UserSession.setCurrentUserId(me.userId)
        // Reports are tied to the signed-in user via this token, as the reporter check below
        // shows.
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        val intent = Intent(RuntimeEnvironment.getApplication(), SpamActivity::class.java)
            .putExtra("from", 2).putExtra("spamId", bad.userId.toString())
        val spam = Robolectric.buildActivity(SpamActivity::class.java, intent).setup().get()
        // The submit button stays off until a reason is chosen; a report sent without one is refused.
        assertTrue(!spam.findViewById<View>(R.id.tv_commit).isEnabled)
        // Calls the presenter with an empty reason list, bypassing the disabled button.
        spam.presenter.submitReport(arrayListOf())
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("reason required", ShadowToast.getTextOfLatestToast())
        // The refused report left nothing stored.
        assertTrue(area.reports.isEmpty())

        spam.findViewById<View>(R.id.iv_report_user_ad).performClick()
        spam.findViewById<android.widget.EditText>(R.id.et_report_user).setText("sends ads all day")
        spam.findViewById<View>(R.id.tv_commit).performClick()
        // Both conditions are awaited because storing and finishing happen asynchronously.
        waitFor { area.reports.isNotEmpty() && spam.isFinishing }
        // single() also proves that only this report was stored.
        val report = area.reports.single()
        assertEquals(bad.userId.toString(), report.get("spamId").asString)
        // The ad reason is stored as type 1.
        assertEquals(1, report.get("type").asInt)
        assertEquals("sends ads all day", report.get("content").asString)
        assertEquals(me.userId, report.get("reporter").asInt)
        assertTrue(spam.isFinishing)
    }

    companion object {
        private val area = SettingsArea()
        /**
         * Started lazily on first use, which also points AppConfig.baseUrl at it. Sharing area
         * lets the test read the stored reports.
         */
        private val backend: Backend by lazy {
            Backend.start(stubs.backend.SysArea(), stubs.backend.AccountArea(), area).also { AppConfig.baseUrl = it.baseUrl() }
        }
    }
}
