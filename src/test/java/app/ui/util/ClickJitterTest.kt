/*
 * Checks that clickJitter with a 60-second interval lets the first of two back-to-back
 * performClick calls through and drops the second, so the counter ends at 1.
 */
package app.ui.util

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClickJitterTest {

    @Test
    fun secondClickInsideTheIntervalIsDropped() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.clickJitter(60_000) { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
    }
}
