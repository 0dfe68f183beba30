/*
 * Groups one live-index response: ads, rank owners, labels, brief live entries and a Lark summary,
 * plus start and end paging bounds and a hasMore flag, each defaulting to null, zero or false.
 */
package me.zennerel.model.data.live

data class LiveIndexList(var ads: ArrayList<LiveIndexAds>? = null,
                           var rank: ArrayList<LiveRankOwner>? = null,
                           var labels: ArrayList<LiveLabelList.LiveLabel>? = null,
                           var lives: ArrayList<LiveInfoBrief>? = null,
                           var lark: Lark? = null,
                           var start: Int = 0,
                           var end: Int = 0,
                           var hasMore: Boolean = false) {

    /**
     * Lark keeps its total as a String next to an image URL.
     */
    data class Lark(var total: String? = null,
                    var imageUrl: String? = null)

}
