/*
 * Groups two optional invisibility settings, each holding an on flag plus a title and description
 * for display.
 */
package me.zennerel.model.data.setting

data class OnlineSettings(var todayInvisibleSwitch: OnlineSettingDetail? = null,
                          var friendInvisibleSwitch: OnlineSettingDetail? = null) {


    data class OnlineSettingDetail(var isOpened: Boolean = false,
                                   var title: String? = null,
                                   var desc: String? = null)
}
