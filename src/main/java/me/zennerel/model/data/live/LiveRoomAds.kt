/*
 * Holds one ad entry: a region code, an image and an optional link.
 */
package me.zennerel.model.data.live

data class LiveRoomAds(
        val actionType: Int,//广告区域
        val image: String,//广告图片
        val link: String? = null//h5链接
)
