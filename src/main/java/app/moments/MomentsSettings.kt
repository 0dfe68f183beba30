package app.moments

import app.callstate.AppContextHolder
import app.callstate.Core
import app.http.repository.coroutines.ApiRepository
import app.live.util.LiveRoomEventBinder
import app.settings.AppSettings
import app.settings.AppSettings2
import app.user.route.GuideHintManager
import app.ui.util.stringOrDefault
import com.google.gson.Gson
import me.zennerel.model.data.setting.GuideDialogHint

/**
 * Holds the settings and selection state used when posting moments.
 */
internal object MomentsSettings {
    /**
     * Returns the default topic.
     */
    fun getDefaultTopic(): String = AppSettings.momentsDefaultTopic

    /**
     * Sets the default topic. A null topic is stored as the default string.
     */
    fun setDefaultTopic(topic: String?) {
        AppSettings.momentsDefaultTopic = topic.stringOrDefault()
    }

    /**
     * Returns whether the moments guide is enabled.
     */
    fun isGuideEnabled(): Boolean {
        return AppSettings.momentsGeoSwitch
    }

    /**
     * Enables or disables the moments guide.
     */
    fun setGuideEnabled(value: Boolean) {
        AppSettings.momentsGeoSwitch = value
    }

    /**
     * Gets the saved guide hint, or null if none is saved or it cannot be parsed.
     */
    fun getGuidePostMomentHint(): GuideDialogHint? {
        val json = AppSettings.momentsGuidePostHintJson
        return if (json.isNotBlank()) {
            try {
                // Malformed or mismatched JSON yields null instead of throwing, so callers see no
                // hint.
                Gson().fromJson(json, GuideDialogHint::class.java)
            } catch (e: Exception) {
                null
            }
        } else null
    }

    /**
     * Set guide hint.
     */
    fun setGuidePostMomentHint(hint: GuideDialogHint?) {
        // Gson writes a null hint as the text "null", which is not blank; reading it back gives
        // null.
        AppSettings.momentsGuidePostHintJson = Gson().toJson(hint).stringOrDefault()
    }

    /**
     * Loads the app's texts once at launch: their report reasons fill Core.reportReasons, which the
     * report dialogs read; the other lists and hints go where their readers look. A failed load keeps what was loaded before.
     */
    fun loadTextSettings() {
        ApiRepository.shared.fetchTextSettings().subscribe({ texts ->
            texts.report?.let { Core.reportReasons().apply { clear(); addAll(it) } }
            // Friend deletion's reasons, under the two names its dialogs read (chat settings, friend list).
            texts.friendDel?.let { Core.dissTypes().apply { clear(); addAll(it) }; AppContextHolder.reasons.apply { clear(); addAll(it) } }
            texts.momentTopic?.let { setDefaultTopic(it) }
            texts.postMomentHint?.let { setGuidePostMomentHint(it) }
            texts.editPhotoHint?.let { GuideHintManager.setGuideEditPhotoHint(it) }
            texts.editLabelHint?.let { GuideHintManager.setGuideEditLabelHint(it) }
            texts.liveHint?.let { LiveRoomEventBinder.liveHint = it }
        }, {})
    }

    /**
     * Changes the post mode to the new mode. Below modes are supported:
     *
     * 1: Anonymous
     * 2: Real
     * 3: Both modes are supported
     */
    fun setPostMode(postMode: Int) {
        val instance = AppSettings2.accessor.instance
        instance.momentsShowPostMomentGuideType = postMode
    }

    /**
     * Returns the current mode with which the user can post moment.
     */
    fun getPostMode(): Int {
        val instance = AppSettings2.accessor.instance
        return instance.momentsShowPostMomentGuideType
    }

    /**
     * Returns true if user can post moment in anonymous mode.
     */
    fun isAnonymousEnabled(): Boolean {
        // Mode 3 passes both this check and the real-name check; any other value, such as 0,
        // enables neither.
        return getPostMode() == 1 || getPostMode() == 3
    }

    /**
     * Returns true if user can post moment in real name mode.
     */
    fun isRealNameEnabled(): Boolean {
        return getPostMode() == 2 || getPostMode() == 3
    }

    /**
     * Sets the flag for showing the post moment guide.
     */
    fun setAnonymousEnabled(isEnabled: Boolean) {
        val instance = AppSettings2.accessor.instance
        instance.momentsShowPostMomentGuide = isEnabled
    }

    /**
     * Sets the anonymous avatar.
     */
    fun setAnonymousAvatar(avatar: String?) {
        val instance = AppSettings2.accessor.instance
        instance.momentsPostAnonymousAvatar = avatar.stringOrDefault()
    }

    /**
     * Sets the selected index.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /**
     * Sets the clicked index.
     */
    fun setClickedIndex(index: Int) {
        clickedIndex = index
    }

    /**
     * Resets the clicked index.
     */
    fun resetClickedIndex() {
        clickedIndex = -1
    }

    /**
     * Resets the selected index.
     */
    fun resetSelectedIndex() {
        selectedIndex = -1
    }

    /**
     * Returns true if the selected index equals the clicked index and the clicked index is set.
     */
    fun isSelectionMatched(): Boolean {
        // Both indexes at -1 means nothing was clicked, so that case is not a match.
        return selectedIndex == clickedIndex && clickedIndex != -1
    }

    /**
     * Returns the anonymous avatar that is set by user.
     */
    fun getAnonymousAvatar(): String {
        val instance = AppSettings2.accessor.instance
        return instance.momentsPostAnonymousAvatar
    }

    /**
     * -1 marks no index; these are plain fields held in memory for the process lifetime.
     */
    private var selectedIndex = -1
    private var clickedIndex = -1
}
