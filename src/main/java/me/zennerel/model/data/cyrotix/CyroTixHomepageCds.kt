/*
 * Groups four nullable CyroTixCd lists: rank, like, created and favorite.
 */
package me.zennerel.model.data.cyrotix

data class CyroTixHomepageCds(val rankCd: List<CyroTixCd>? = null,
                               val likeCd: List<CyroTixCd>? = null,
                               val createCds: List<CyroTixCd>? = null,
                               val favoriteCds: List<CyroTixCd>? = null)
