/*
 * Lets the user pick English or Simplified Chinese as the app language and applies the choice by
 * restarting. initView copies the stored setting into selectedLanguage. setupViews then marks the
 * current language with one of two icons and wires three rows: two change only the pending
 * selection and icons, and the third calls saveLanguage. Apart from setupViews rewriting a
 * non-English setting, AppSettings.appLanguage is written only when the user confirms the dialog.
 */
package me.zennerel.lark.setting.activity

import android.content.Intent
import k.a.c.constant.Language
import app.settings.AppSettings
import app.binding4.ImageTextBinding
import app.ui.util.clickJitter
import app.ui.util.createDeleteDialog
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.setVisibleOrGone
import app.ui.util.toastShort
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.lark.main.activity.LaunchActivity
import me.zennerel.twoapp.R
import kotlin.system.exitProcess

class LanguageActivity : BaseBindingActivity<ImageTextBinding>() {

    override val layoutId: Int
        get() = R.layout.activity_language

    /**
     * Holds -1 only until initView replaces it with the stored language.
     */
    private var selectedLanguage: Int = -1

    override fun initView() {
        selectedLanguage = AppSettings.appLanguage
        setupViews()
    }

    private fun saveLanguage() {
        // Saving an unchanged choice shows a toast and returns without opening the dialog.
        if (AppSettings.appLanguage == selectedLanguage) {
            toastShort {
                getString(R.string.language_not_modified)
            }
            return
        }
        createDeleteDialog(this)
            .setMessage(R.string.language_dialog)
            .setPositiveButton(R.string.confirm1) { dialog, which ->
                AppSettings.appLanguage = selectedLanguage
                // Restart the app so the new language takes effect
                binding.root.postDelayed({
                    // Runs 500 ms after the confirm click, so the trackDialog call below has
                    // already run. LaunchActivity is started in a new task, and then the process
                    // is killed and exited.
                    val intent = Intent(this, LaunchActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                    android.os.Process.killProcess(android.os.Process.myPid())
                    exitProcess(0)
                }, 500)
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
            .apply {
                disableAssistAndAutoFill()
                show()
            }
    }

    private fun setupViews() {
        setTitle(R.string.mine_multi_language)
        binding.apply {
            // iconStart marks English and iconEnd marks Simplified Chinese. Any stored value other
            // than English is written back as SimplifiedChinese here, after initView has already
            // copied the old value into selectedLanguage.
            if (AppSettings.appLanguage == Language.English.value) {
                iconStart.setVisibleOrGone(true)
                iconEnd.setVisibleOrGone(false)
            } else {
                iconStart.setVisibleOrGone(false)
                iconEnd.setVisibleOrGone(true)
                AppSettings.appLanguage = Language.SimplifiedChinese.value
            }
            // valueText selects Simplified Chinese and titleText selects English. Both only move
            // the icon and update selectedLanguage, and nothing is saved until subtitleText is
            // tapped.
            valueText.clickJitter {
                iconStart.setVisibleOrGone(false)
                iconEnd.setVisibleOrGone(true)
                selectedLanguage = Language.SimplifiedChinese.value
            }
            titleText.clickJitter {
                iconStart.setVisibleOrGone(true)
                iconEnd.setVisibleOrGone(false)
                selectedLanguage = Language.English.value
            }
            subtitleText.clickJitter {
                saveLanguage()
            }
        }
    }
}
