/*
 * Checks the level and rank badge views by the texts, colours and drawable resource ids they
 * render, and checks ApiRepository calls against the stub backend. The API tests seed users,
 * games, skills, orders and rooms through backend and area. They act as one user and make the
 * calls on the blocking path. The returned or stored fields are then compared with the seeded
 * values.
 */
package me.zennerel.lordanor

import android.widget.TextView
import androidx.core.content.ContextCompat
import org.robolectric.RuntimeEnvironment
import app.http.repository.coroutines.ApiRepository
import kotlinx.coroutines.runBlocking
import me.zennerel.core.weight.LordanorLevelView
import me.zennerel.core.weight.LordanorSkillRankView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The level and rank badges, and what the backend replacement tells of players, rooms, visits, songs and comments. */
@RunWith(RobolectricTestRunner::class)
class BadgesAndPlayersTest {
    private val context: android.content.Context = RuntimeEnvironment.getApplication()

    @Test
    fun aRoomLevelShowsItsTiersIconLevelAndBackgrounds() {
        // Level 12 is expected to show "2", the crown icon and the class 3 background.
        val badge = LordanorLevelView(context).apply { level = 12 }
        assertEquals("2", (badge.getChildAt(1) as TextView).text.toString())
        assertEquals(me.zennerel.core.R.drawable.lordanor_level_crown, shadowOf((badge.getChildAt(0) as android.widget.ImageView).drawable).createdFromResId)
        assertEquals(me.zennerel.core.R.drawable.lordanor_class_3_bg, shadowOf(badge.background).createdFromResId)
    }

    @Test
    fun aRankIdPicksItsColoursAndAnUnknownOneTheDefault() {
        val rank = LordanorSkillRankView(context)
        // Rank 36 takes the rank 4 text colour; 10 falls back to the default colour.
        rank.setRankId(36)
        assertEquals(ContextCompat.getColor(context, me.zennerel.core.R.color.lordanor_skill_rank_4_text), rank.currentTextColor)
        rank.setRankId(10)
        assertEquals(ContextCompat.getColor(context, me.zennerel.core.R.color.lordanor_skill_rank_default_text), rank.currentTextColor)
    }

    @Test
    fun playersShowTheirRankGradeAndCoinsAndRoomsCountTheirPlayers() {
        val coach = backend.state.addUser("coach", "", "")
        val boss = backend.state.addUser("boss", "", "")
        val game = area.addGame("go")
        val skill = area.addSkill(coach.userId, game, 9, "")
        skill.rankId = 25
        skill.rank = "Gold"
        backend.state.coinBalances[boss.userId] = 100L
        actAs(boss)
        val id = order(skill.skillId, coach.userId, 2)
        // The status is set directly on the stub order, without going through the order's own
        // steps.
        area.orders[id]!!.status = 602
        skill.comments.add(com.google.gson.JsonObject().apply { addProperty("rating", 4) })
        val liveId = area.addRoom(boss.userId, "go night", 3).get("liveId").asString
        area.addRoomPlayer(liveId, coach.userId)

        val player = runBlocking { ApiRepository.shared.fetchRoomPersonsSuspend(0, game) }.users!!.single()
        // Expected: the seeded rank 25, a grade of 4 from the one rating of 4, and 18 coins.
        assertEquals(listOf(25, 4f, 18), listOf(player.rankId, player.grade, player.coins))
        val room = runBlocking { ApiRepository.shared.fetchRoomListSuspend(0) }.lives!!.single { it.liveId == liveId }
        // One coach was added to the room, so its online count is 1.
        assertEquals(1, room.onlineLordanorNum)
    }

    @Test
    fun aVisitIsRecordedAndAnUploadedCdListsItsSeededSongs() {
        val singer = backend.state.addUser("singer", "", "")
        val fan = backend.state.addUser("fan", "", "")
        actAs(fan)
        await(ApiRepository.shared.recordSkillVisit(singer.userId))
        assertEquals(listOf(fan.userId), area.skillVisitors[singer.userId])

        // Seeded under the last segment of the link uploaded below, so the uploaded CD lists these
        // two songs.
        area.seededSongs["slow-waves"] = mutableListOf("tide", "shore")
        actAs(singer)
        val iduetId = await(ApiRepository.shared.uploadCyroTixLink(singer.userId, 1, 2, "https://music.example/playlist/slow-waves")).getInt("iduetId")
        val cdId = area.homepages[iduetId]!!.cds.single().cdId
        assertEquals(listOf("tide", "shore"), await(ApiRepository.shared.fetchCyroTixSongs(singer.userId, iduetId, cdId, 0)).songs!!.map { it.name })
    }

    @Test
    fun aReviewCarriesItsDate() {
        val coach = backend.state.addUser("coach", "", "")
        val boss = backend.state.addUser("boss", "", "")
        val skill = area.addSkill(coach.userId, area.addGame("go"), 1, "")
        backend.state.coinBalances[boss.userId] = 10L
        actAs(boss)
        val id = order(skill.skillId, coach.userId, 1)
        area.orders[id]!!.status = 602
        await(ApiRepository.shared.submitOrderComment(id, skill.skillId, "kind", 5, false, ""))
        // The comment's createTime must read as year-month-day hours:minutes.
        assertTrue(skill.comments.single().get("createTime").asString.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
    }
}
