package app.live.util

import android.util.SparseArray
import app.settings.AppSettings
import app.ui.util.stringOrDefault
import me.zennerel.model.data.gift.GiftMaterial
import me.zennerel.model.data.live.LiveRedEnvelopeMaterial
import me.zennerel.model.data.setting.AppCommonSettings

/**
 * Description: Cache all live materials
 *
 */
object LiveMaterialCache {

    /**
     * All gifts material
     */
    var giftMaterials = SparseArray<GiftMaterial>()
    /**
     * Dynamic effect gift id
     */
    var dynamicEffectId = 0
    /**
     * Full screen effect gift id
     */
    var fullscreenEffectId = 0
    /**
     * Red envelope theme materials
     */
    var redThemeMaterials = SparseArray<LiveRedEnvelopeMaterial>()

    /** Drops a gift material whose files are gone, so it is fetched again. */
    fun removeGiftMaterial(giftId: Int) = giftMaterials.remove(giftId)

    /** Drops a red envelope theme whose files are gone, so it is fetched again. */
    fun removeRedEnvelopeMaterial(themeId: Int) = redThemeMaterials.remove(themeId)

    /**
     * Apply corresponding settings.
     */
    fun applySettings(settings: AppCommonSettings) {
        // A missing giftComboEffect block keeps the thresholds already in AppSettings, so they are
        // never reset to zero.
        settings.giftComboEffect?.let {
            AppSettings.liveGiftStaticNumEffect = it.staticNum
            AppSettings.liveGiftDynamicNumEffect = it.dynamicNum
            AppSettings.liveGiftFullscreenNumEffect = it.fullScreenNum
        }
        // A missing powers block likewise keeps the earlier light and airborne levels.
        settings.powers?.let {
            AppSettings.liveLightAvatarLevel = it.lightEffect
            AppSettings.liveAirborneLevel = it.airborneEffect
        }
        // Unlike the blocks above, this is written on every call, so a missing room id replaces
        // the earlier one with the stringOrDefault result.
        AppSettings.liveBroadcastRoomId = settings.liveBroadcastRoomId.stringOrDefault()
    }

    /**
     * All three tab values are overwritten on every call, so no value from an earlier call
     * survives.
     */
    fun applyLiveTabs(defaultTab: String?, entertainmentSwitch: Boolean, entertainmentTitle: String?) {
        //Set live default tab and entertainment tab information
        AppSettings.liveIndexDefaultTab = defaultTab.stringOrDefault()
        AppSettings.liveEntertainmentSwitch = entertainmentSwitch
        AppSettings.liveEntertainmentTitle = entertainmentTitle.stringOrDefault()
    }
}
