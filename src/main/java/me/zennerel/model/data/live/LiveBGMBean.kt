/*
 * Paged background music list: end and hasMore describe the page. Each Music's isDownloading and
 * isPlaying flags are outside equals, hashCode and copy.
 */
package me.zennerel.model.data.live

data class LiveBGMBean (
    var end: Int? = 0,
    var hasMore: Boolean? = false,
    var musics: List<Music>? = emptyList()
){
    data class Music(
        var audioUrl: String? = "",
        var imageUrl: String? = "",
        var musicId: Int ? =0,
        var name: String? = ""
    ) {
        var isDownloading: Boolean = false
        var isPlaying: Boolean = false
    }
}
