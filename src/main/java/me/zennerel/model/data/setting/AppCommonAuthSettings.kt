/*
 * Holds app-wide settings flags and labels, nesting a holder for the moment hint switch.
 */
package me.zennerel.model.data.setting

/**
 * app基础设配
 */
data class AppCommonAuthSettings(var liveDefaultTab: String? = null,
                                 var momentHintSwitch: MomentHintSwitch? = null,
                                 var liveRecreationSwitch: Boolean = false,
                                 var liveRecreationTitle: String? = null,
                                 val anonymousAvatar: String? = null,
                                 var teenagersModeSwitch: Boolean = false) {

    /**
     * Both fields default to null, so an absent switch stays unset rather than off.
     */
    data class MomentHintSwitch(var switch: Int? = null,
                                var switchType: List<Int>? = null)
}
