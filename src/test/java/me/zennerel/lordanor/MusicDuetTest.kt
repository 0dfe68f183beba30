package me.zennerel.lordanor

import android.os.Looper
import app.http.repository.coroutines.ApiRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Music duets as their presenters call the backend: upload share links, list homepages, CDs and songs, hide and delete. */
@RunWith(RobolectricTestRunner::class)
class MusicDuetTest {

    @Test
    fun uploadedLinksBecomeAHomepageWithCdsThatTheOwnerCanHide() {
        val owner = backend.state.addUser("singer", "", "")
        val fan = backend.state.addUser("fan", "", "")
        actAs(owner)
        val iduetId = await(ApiRepository.shared.reportShare(owner.userId, 1, 1, "https://music.example/user/night-owl")).getInt("iduetId")
        val firstCd = await(ApiRepository.shared.reportShare(owner.userId, 2, 1, "https://music.example/playlist/rainy-days")).getString("cdId")
        await(ApiRepository.shared.reportShare(owner.userId, 2, 1, "https://music.example/playlist/road-trip"))
        val cd = area.homepages[iduetId]!!.cds[0]
        area.addSong(cd, "first light", "ann")
        area.addSong(cd, "late train", "ann", "bob")

        assertEquals(listOf("night-owl"), await(ApiRepository.shared.fetchCyroTixHomepage(owner.userId)).homepages!!.map { it.name })
        assertEquals(listOf("rainy-days", "road-trip"), await(ApiRepository.shared.fetchCyroTixCds(owner.userId, iduetId)).createCds!!.map { it.name })
        val songs = await(ApiRepository.shared.fetchCyroTixSongs(owner.userId, iduetId, firstCd, 0))
        assertEquals(listOf("first light", "late train"), songs.songs!!.map { it.name })

        await(ApiRepository.shared.setIduetVisibility(iduetId, firstCd, 0))
        actAs(fan)
        assertEquals(listOf("road-trip"), await(ApiRepository.shared.fetchCyroTixCds(owner.userId, iduetId)).createCds!!.map { it.name })
        assertEquals(40404, code { await(ApiRepository.shared.fetchIduetDetail(iduetId, firstCd)) })

        actAs(owner)
        await(ApiRepository.shared.fetchIduetDetail(iduetId, firstCd))
        assertEquals(listOf("road-trip"), await(ApiRepository.shared.fetchCyroTixCds(owner.userId, iduetId)).createCds!!.map { it.name })
    }

    @Test
    fun aTextThatIsNoShareLinkIsRefused() {
        val owner = backend.state.addUser("singer", "", "")
        actAs(owner)
        assertEquals(40011, code { await(ApiRepository.shared.reportShare(owner.userId, 1, 1, "my favourite songs")) })
        assertTrue(await(ApiRepository.shared.fetchCyroTixHomepage(owner.userId)).homepages!!.isEmpty())
    }

    @Test
    fun theHubFromTheCallSettingsShowsTheHomepagesOrSaysThereAreNone() {
        val owner = backend.state.addUser("singer", "", "")
        val stranger = backend.state.addUser("quiet", "", "")
        actAs(owner)
        await(ApiRepository.shared.reportShare(owner.userId, 1, 1, "https://music.example/user/night-owl"))

        val host = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        for ((user, homepages) in listOf(owner to 1, stranger to 0)) {
            // The settings screen's call settings open the hub (CallNavigator.openCallSettings), the same intent when it is out.
            app.service.ServiceRegistry.callService?.openCallSettings(host, user.userId)
                ?: host.startActivity(android.content.Intent(host, me.zennerel.cyrotix.activity.CyroTixActivity::class.java).putExtra("remoteId", user.userId))
            val hub = org.robolectric.Robolectric.buildActivity(me.zennerel.cyrotix.activity.CyroTixActivity::class.java,
                shadowOf(host).nextStartedActivity).setup().get()
            val list = hub.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_homepage_list)
            val empty = hub.findViewById<android.view.View>(R.id.ll_empty)
            val end = System.currentTimeMillis() + 10_000
            while ((list.adapter?.itemCount ?: 0) < homepages || (homepages == 0 && empty.visibility != android.view.View.VISIBLE)) {
                assertTrue("timed out", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            assertEquals(homepages, list.adapter?.itemCount ?: 0)
        }
    }
}
