/*
 * Holds an optional mutable list of ads, which is null by default.
 */
package me.zennerel.model.data.live

data class LiveIndexAdList(var ads:MutableList<LiveIndexAds> ?= null)
