/*
 * Chooses the app locale from AppSettings.appLanguage, falling back to the device language, and
 * applies it to a Context: from API 24 by building a new configuration context, below it by
 * updating the given context's resources in place.
 */
package app.download

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.LocaleList
import k.a.c.constant.Language
import app.settings.AppSettings
import java.util.Locale

object LocaleHelper {

    fun getLocale(): Locale {
        return when (AppSettings.appLanguage) {
            Language.SimplifiedChinese.value -> Locale.SIMPLIFIED_CHINESE
            Language.English.value -> Locale.ENGLISH
            else -> when (Locale.getDefault().language) {
                "en" -> {
                    // With no recognised stored setting the device language decides and the choice
                    // is saved, so later calls hit the first branches; en gives English and any
                    // other language, e.g. fr, gives Simplified Chinese.
                    AppSettings.appLanguage = Language.English.value
                    Locale.ENGLISH
                }
                else -> {
                    AppSettings.appLanguage = Language.SimplifiedChinese.value
                    Locale.SIMPLIFIED_CHINESE
                }
            }
        }
    }

    fun applyLocale(context: Context?): Context? {
        return when {
            context == null -> null
            // Callers should use the returned context; below API 24 it is the same object, whose
            // resources were updated.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> context.createLocaleContext()
            else -> context.apply {
                applyLocaleLegacy()
            }
        }
    }

    /**
     * Apply the locale in SDK < 24
     */
    fun Context.applyLocaleLegacy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val resources = resources
            val configuration = resources.configuration
            configuration.setLocale(getLocale())
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    /**
     * Apply the locale in SDK >= 24
     */
    @TargetApi(24)
    fun Context.createLocaleContext(): Context {
        val locale = getLocale()
        val resources = resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        configuration.setLocales(LocaleList(locale))
        return createConfigurationContext(configuration)
    }

    fun usesChineseLocale(): Boolean {
        // Mirrors getLocale's choice but never writes the setting back.
        return when (AppSettings.appLanguage) {
            Language.English.value -> false
            Language.SimplifiedChinese.value -> true
            else -> when (Locale.getDefault().language) {
                "en" -> false
                else -> true
            }
        }
    }

    fun getLanguageCode(): String {
        // zh_hans is returned in every case that getLocale maps to Simplified Chinese.
        return if (usesChineseLocale()) "zh_hans" else "en"
    }
}
