/*
 * Opens the topic, location and tag feed screens with Robolectric against a stub backend, after
 * posting moments to it, then reads the list rows back as text. open sets up an activity and pumps
 * the main looper until its list shows a given number of posted moments. contents keeps only the
 * texts recorded in posted, which post fills, so other labels in the rows are ignored. Each test
 * clears the shared moments area and signs in a fresh user first.
 */
package app.moments

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callstate.AppConfig
import app.callstate.UserSession
import me.zennerel.moments.R
import me.zennerel.moments.logic.location.MomentLocationActivity
import me.zennerel.moments.logic.tag.MomentTagActivity
import me.zennerel.moments.logic.topic.MomentTopicActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.AccountArea
import stubs.backend.Backend
import stubs.backend.MomentsArea
import stubs.backend.State
import stubs.backend.SysArea

/** The topic, location and tag feeds (as a moment's detail and a row's tag open them). */
@RunWith(RobolectricTestRunner::class)
class MomentsFilterScreensTest {

    @Test
    fun topicLocationAndTagFeedsListOnlyTheirMomentsAndAPlacelessMomentShowsTheError() {
        // Clears moments left by the other test in this class.
        area.clear()
        val me = backend.state.addUser("me", "", "")
        val ann = backend.state.addUser("ann", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        // The returned id is kept so its location feed can be opened; the fragment puts the moment
        // in topic 7 at "Harbour".
        val harbour = post(ann, "sunset at the harbour", ",\"topicId\":7,\"topic\":\"sea\",\"location\":\"Harbour\"")
        post(me, "waves again", ",\"topicId\":7,\"topic\":\"sea\"")
        post(ann, "coffee by the harbour", ",\"location\":\"Harbour\"")
        // Has a topic but no place. It is the tag feed's only row, since tag id 8 matches its
        // topicId, and it also serves as the moment whose location feed does not exist.
        val placeless = post(ann, "somewhere", ",\"topicId\":8,\"topic\":\"misc\"")

        // Waits for two rows; newest first, so the viewer's later post comes first.
        val topic = open(MomentTopicActivity::class.java, Intent().putExtra("topic_id", 7).putExtra("topic_content", "sea"), 2)
        assertEquals(listOf("waves again", "sunset at the harbour"), contents(topic))
        // The title shows the topic name wrapped in #s.
        assertEquals("#sea#", topic.findViewById<TextView>(R.id.toolbar_title).text.toString())

        // The location feed is opened by a moment's id, not by a place name; city_title is left
        // empty.
        val place = open(MomentLocationActivity::class.java, Intent().putExtra("moments_id", harbour).putExtra("city_title", ""), 2)
        assertEquals(listOf("coffee by the harbour", "sunset at the harbour"), contents(place))
        // The feed's answer names the place, and the title follows it.
        assertEquals("Harbour", place.findViewById<TextView>(R.id.toolbar_title).text.toString())

        val tag = open(MomentTagActivity::class.java, Intent().putExtra("tag_id", 8).putExtra("tag_title", "misc").putExtra("tag_type", 0), 1)
        assertEquals(listOf("somewhere"), contents(tag))

        // A moment posted from nowhere has no location feed: the error view shows instead of a list.
        val nowhere = open(MomentLocationActivity::class.java, Intent().putExtra("moments_id", placeless).putExtra("city_title", "x"), 0)
        pumpUntil { (nowhere.findViewById<View>(R.id.tv_network_label).parent as View).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), contents(nowhere))
        // The request log shows the backend answered the location lookup with 404.
        assertTrue(backend.requests().contains("GET /v1/moments/location 404"))
    }

    @Test
    fun aMomentDeletedFromItsDetailLeavesTheTopicFeedsOtherMomentsAndItsEnd() {
        area.clear()
        val me = backend.state.addUser("me", "", "")
        UserSession.setCurrentUserId(me.userId)
        UserSession.accessToken = "Bearer " + backend.state.issueToken(me.userId)
        post(me, "low tide", ",\"topicId\":9,\"topic\":\"shore\"")
        post(me, "high tide", ",\"topicId\":9,\"topic\":\"shore\"")
        // Three moments in topic 9, with "shells" the newest, so it is the first row.
        val gone = post(me, "shells", ",\"topicId\":9,\"topic\":\"shore\"")
        // Waits until all three moments are shown.
        val topic = open(MomentTopicActivity::class.java, Intent().putExtra("topic_id", 9).putExtra("topic_content", "shore"), 3)
        val list = topic.findViewById<RecyclerView>(R.id.rv_content)
        val end = topic.getString(R.string.recycler_no_more)
        // Waits for the end-of-list text, so the whole feed is loaded before one of its moments
        // goes away.
        pumpUntil { end in shownTexts(list) }

        // Tapping the row that shows "shells" starts the detail screen for a result.
        tap((0 until list.childCount).map { list.getChildAt(it) }.first { "shells" in shownTexts(it) })
        val detail = shadowOf(topic).nextStartedActivityForResult
        // The moment is deleted on the backend, then the detail's OK result with position 0 is
        // delivered back to the topic screen.
        call(backend, me, "DELETE", "v1/moments/$gone")
        shadowOf(topic).receiveResult(detail.intent, Activity.RESULT_OK, Intent().putExtra("position", 0))
        // The feed should fall to the two remaining moments and still show its end text.
        pumpUntil { contents(topic).size == 2 }
        assertEquals(listOf("high tide", "low tide"), contents(topic))
        assertTrue(end in shownTexts(list))
    }

    /**
     * Opens the screen and returns only after its list shows at least rows posted moments.
     */
    private fun <A : Activity> open(type: Class<A>, intent: Intent, rows: Int): A {
        val activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()
        pumpUntil { contents(activity).size >= rows }
        return activity
    }

    /** The moment texts the list shows, top to bottom. */
    private fun contents(activity: Activity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rv_content)
        return shownTexts(list).filter { it in posted }
    }

    /**
     * Texts of the moments posted in this test instance; contents filters the list by them.
     */
    private val posted = HashSet<String>()

    private fun post(user: State.User, text: String, more: String): String = postAs(backend, user, text, more).also { posted.add(text) }

    companion object {
        val area = MomentsArea()
        /**
         * This backend is started without a user area.
         */
        val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), area).also { AppConfig.baseUrl = it.baseUrl() } }
    }
}
