/*
 * Wraps a nullable list of sidebar items, null when none were set.
 */
package me.zennerel.model.data.setting

data class SideBarList(var bars: List<SideBar>? = null)
