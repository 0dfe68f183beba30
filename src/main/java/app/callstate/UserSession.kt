/*
 * Holds the signed-in user's profile, auth token and contact notes in memory for the whole
 * process. updateUser fills the profile and, when given a token, writes the account suffix and
 * tokens to AppSettings2. updateUserProfile refreshes only profile fields. clearSession resets
 * memory but leaves persisted tokens. switchUser points settings at another account suffix and
 * reloads the token from them. Contact notes live in a SparseArray keyed by user ID and are
 * refilled from RoomDBRepository.
 */
package app.callstate

import android.annotation.SuppressLint
import android.util.SparseArray
import app.db.RoomDBRepository
import app.settings.AppSettings2
import app.ui.util.intOrDefault
import app.ui.util.longOrDefault
import app.ui.util.stringOrDefault
import me.zennerel.model.converter.UserIntegrityConverter
import me.zennerel.model.data.setting.NotificationSettings
import me.zennerel.model.data.user.AuthToken
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.data.user.SubLabel

object UserSession {
    /**
     * The JvmName avoids a JVM signature clash with the getCurrentUserId and setCurrentUserId
     * functions below.
     */
    @get:JvmName("currentUserId0") @set:JvmName("currentUserId0")
    var currentUserId = 0
    var currentName: String?= null
    var currentAvatar: String?= null
    var currentAvatarFrame: String? = null
    var currentAvatarFrameExpire: Long? = 0
    /**
     * Holds "tokenType accessToken", for example "Bearer abc". Reset to "" by clearSession.
     */
    var accessToken: String = ""
    var gender: Int = -1                  // -1 表示未知
    var photoCount = 0
    var userIntegrity  = 0
    var inReview = false
    val contactNotes = SparseArray<String>()
    val subLabels = ArrayList<SubLabel>()
    var notificationSettings = NotificationSettings()

    /**
     * Gender code 2 means female. -1 (unknown) and every other code give false.
     */
    fun isFemale(): Boolean = gender == 2

    fun getCurrentUserId(): Int = currentUserId

    fun setCurrentUserId(userId: Int) {
        currentUserId = userId
    }

    /**更新当前会话为用户信息, 注意*token默认不持久化, 通过持久化参数控制*/
    fun updateUser(user: PWUser, token: AuthToken?) {
        currentUserId = user.userId
        currentName = user.name
        currentAvatar = user.avatar
        currentAvatarFrame = user.frameUrl
        currentAvatarFrameExpire = user.frameExpire
        gender = user.gender
        // When photos is null the count goes through intOrDefault.
        photoCount = user.photos?.size.intOrDefault()
        userIntegrity = UserIntegrityConverter(user).userIntegrity

        if (token != null) {
            // The suffix is written before the tokens, the same order switchUser uses before
            // reading the token back.
            AppSettings2.accessor.instance.accountSuffix = user.userId
            accessToken = "${token.token_type} ${token.access_token}"
            AppSettings2.accessor.instance.accessToken = accessToken
            AppSettings2.accessor.instance.refreshToken = token.refresh_token.stringOrDefault()
        }
    }

    fun updateUserProfile(user: PWUser) {
        currentName = user.name
        currentAvatar = user.avatar
        currentAvatarFrame = user.frameUrl
        currentAvatarFrameExpire = user.frameExpire
        photoCount = user.photos?.size.intOrDefault()
        userIntegrity = UserIntegrityConverter(user).userIntegrity

    }

    /***更新accessToken, persist控制是否需要持久化*/
    fun updateAccessToken(token: AuthToken?, persist: Boolean) {
        // A null token leaves the current token untouched. With persist false the new token exists
        // only in memory.
        if (token != null) {
            accessToken = "${token.token_type} ${token.access_token}"
            if (persist) {
                AppSettings2.accessor.instance.accessToken = accessToken
                AppSettings2.accessor.instance.refreshToken = token.refresh_token.stringOrDefault()
            }
        }
    }

    /**清除当前会话信息, 持久化的token不会被清除*/
    fun clearSession() {
        currentUserId = 0
        currentName = null
        currentAvatar = null
        currentAvatarFrame = null
        // Cleared to null rather than the initial 0. currentAvatarFrame2 handles both through
        // longOrDefault.
        currentAvatarFrameExpire = null
        subLabels.clear()
        inReview = false
        photoCount = 0
        userIntegrity = 0
        accessToken = ""
        gender = -1
        // The existing settings object is switched off rather than replaced.
        notificationSettings.turnoff()
    }

    /**@param userId 为0时不做切换*/
    fun switchUser(userId: Int) {
        // 0 is the "no user" value that clearSession also uses, so it is ignored here.
        if(userId==0) return
        AppSettings2.accessor.instance.accountSuffix = userId
        currentUserId = userId
        accessToken = AppSettings2.accessor.instance.accessToken
    }

    fun getContactNote(userId: Int): String {
        // An empty cache returns "" without a lookup. Missing IDs also give "".
        if (contactNotes.size()==0) return ""
        return contactNotes[userId] ?: ""
    }

    fun getContactNoteOrDefault(userId: Int, defaultNote: String?): String {
        val note = getContactNote(userId)
        // Notes that are empty count as absent, so defaultNote is used.
        if (note.isEmpty()) return defaultNote.stringOrDefault()
        return note
    }

    fun putContactNote(userId: Int, remark: String) {
        contactNotes.put(userId, remark)
    }

    fun removeContactNote(userId: Int) {
        contactNotes.remove(userId)
    }

    @SuppressLint("CheckResult")
    fun refreshContactNotes() {
        // Cleared first so contacts no longer in the database lose their notes.
        contactNotes.clear()
        RoomDBRepository.getContacts().forEach { contactNotes.put(it.user_id, it.note) }
    }

    val currentAvatarFrame2: String?
        get() {
            // The expiry is in seconds and is converted to milliseconds. For example, 100 becomes
            // 100000 and is compared with the current time. A null or 0 expiry gives 0, so no
            // frame is returned.
            val expire = (currentAvatarFrameExpire.longOrDefault() * 1000).toLong()
            return if (expire > System.currentTimeMillis()) {
                currentAvatarFrame
            } else {
                null
            }
        }
}
