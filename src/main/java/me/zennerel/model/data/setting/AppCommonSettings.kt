/*
 * Mutable data classes holding app-wide settings, with nested types for gift combo effect counts
 * and power effect values; every field has a null, zero or false default, so each class builds
 * without arguments.
 */
package me.zennerel.model.data.setting

data class AppCommonSettings(var giftComboEffect: GiftComboEffect? = null, var powers: Power? = null,
                             var liveBroadcastRoomId: String? = null, var transSwitch: Int = 0,
                             var lordanorSwitch: Boolean = false, var lordanorLinkUrl: String? = null,
                             var anonyChatLogSwitch: Int = 0) {
    data class GiftComboEffect(var staticNum: Int = 0, var dynamicNum: Int = 0,
                               var fullScreenNum: Int = 0)

    data class Power(var lightEffect: Int = 0, var airborneEffect: Int = 0)
}
