/*
 * Persists two guide-dialog hints as JSON strings in AppSettings and tracks, in AppSettings2, a
 * profile visit counter and the time the photo guide was last shown. Setters serialize with Gson,
 * and getters parse back, returning null for blank or unparseable text.
 */
package app.user.route

import app.settings.AppSettings
import app.settings.AppSettings2
import app.ui.util.stringOrDefault
import com.google.gson.Gson
import me.zennerel.model.data.setting.GuideDialogHint

/**
 * 引导提示管理器，负责处理引导提示相关逻辑
 */
object GuideHintManager {
    
    fun setGuideEditPhotoHint(hint: GuideDialogHint?) {
        AppSettings.userProfilePhotoGuideHintJson = stringOrDefault(Gson().toJson(hint))
    }

    fun setGuideEditLabelHint(hint: GuideDialogHint?) {
        AppSettings.usersEditLabelGuideHintJson = stringOrDefault(Gson().toJson(hint))
    }

    fun increaseGuideCount() {
        AppSettings2.instance.let {
            it.userProfileVisitCount = it.userProfileVisitCount + 1
        }
    }

    fun recordGuideTime() {
        // UserNavigatorImpl compares this timestamp against a one-week window.
        AppSettings2.instance.userProfilePhotoGuideTimestamp = System.currentTimeMillis()
    }

    fun shouldShowGuide(): Boolean {
        val count = AppSettings2.getInstance().userProfileVisitCount
        // True only at counts 10 and 50 and at every positive multiple of 100: 100 and 200 give
        // true, while 0, 99 and 150 give false.
        return count == 10L || count == 50L || (count > 0 && count % 100 == 0L)
    }

    fun getLastGuideTime(): Long {
        return AppSettings2.getInstance().userProfilePhotoGuideTimestamp
    }

    fun getGuideEditPhotoHint(): GuideDialogHint? {
        val hintJson = AppSettings.userProfilePhotoGuideHintJson
        return if (!hintJson.isBlank()) {
            try {
                // Any parse failure yields null instead of propagating the exception.
                Gson().fromJson(hintJson, GuideDialogHint::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    fun getGuideEditLabelHint(): GuideDialogHint? {
        val hintJson = AppSettings.usersEditLabelGuideHintJson
        return if (!hintJson.isBlank()) {
            try {
                Gson().fromJson(hintJson, GuideDialogHint::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }
}
