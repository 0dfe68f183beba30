/*
 * Holds a batch of CyroTixCd items with start and end values and a hasMore flag; only start is
 * mutable.
 */
package me.zennerel.model.data.cyrotix

data class CyroTixCdList(val playlists: List<CyroTixCd>? = null,
                          var start: Int = 0,
                          val end: Int = 0,
                          val hasMore: Boolean = false)
