/*
 * Holds five notification toggles, all off by default. Another instance can overwrite them in
 * place, or turnoff can reset them together.
 */
package me.zennerel.model.data.setting

data class NotificationSettings(var callSwitch: Boolean = false,
                                var contactSwitch: Boolean = false,
                                var groupSwitch: Boolean = false, // 群动态
                                var liveSwitch: Boolean = false, // 视频直播
                                var emotionSwitch: Boolean = false) {


    /**
     * Overwrites every switch on this instance from settings and returns nothing; a null argument
     * leaves all values unchanged. This differs from the generated data-class copy, which builds a
     * new object.
     */
    fun copy(settings: NotificationSettings?) {
        if (settings == null) {
            return
        }

        callSwitch = settings.callSwitch
        contactSwitch = settings.contactSwitch
        groupSwitch = settings.groupSwitch
        liveSwitch = settings.liveSwitch
        emotionSwitch = settings.emotionSwitch
    }

    /**
     * 关闭所有开关
     */
    fun turnoff() {
        callSwitch = false
        contactSwitch = false
        groupSwitch = false
        liveSwitch = false
        emotionSwitch = false
    }
}
