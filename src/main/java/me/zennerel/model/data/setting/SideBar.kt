/*
 * One sidebar item with icon, title, link, description and an opened flag.
 */
package me.zennerel.model.data.setting

data class SideBar(var icon: String? = null,
                   var title: String? = null,
                   var url: String? = null,
                   var desc: String? = null,
                   var isOpened: Boolean = false)
