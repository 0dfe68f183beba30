/*
 * Holds three optional switches, each with open and hidden flags plus a title and description;
 * null means not provided.
 */
package me.zennerel.model.data.setting

data class LevelSettings(var kryptonSwitch: LevelSettingDetail?=null, var voiceSwitch: LevelSettingDetail?=null,
                         var banGift: LevelSettingDetail?=null) {
    data class LevelSettingDetail(var isOpened: Boolean=false, var isHided: Boolean=false, var title: String?=null,
                                  var desc: String?=null)
}
