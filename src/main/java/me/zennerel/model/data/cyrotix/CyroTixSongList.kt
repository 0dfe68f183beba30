/*
 * Holds one page of songs with a link, start and end bounds, and a more-pages flag.
 */
package me.zennerel.model.data.cyrotix

data class CyroTixSongList(
        val songs: List<CyroTixSong>? = null,
        val link: String? = null,
        var start: Int = 0,
        val end: Int = 0,
        val hasMore: Boolean = false)
