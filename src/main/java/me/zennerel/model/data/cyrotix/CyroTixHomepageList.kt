/*
 * Holds one page of homepage entries with its start and end bounds, an invite switch and whether
 * more follow.
 */
package me.zennerel.model.data.cyrotix

data class CyroTixHomepageList(
        val homepages: List<CyroTixHomepage>? = null,
        val inviteSwitch: Boolean = false,
        var start: Int = 0,
        val end: Int = 0,
        val hasMore: Boolean = false)
