/*
 * Describes a user shown in chat through an id, a name, gender, role flags, levels, an optional
 * seq and a card image; every field is mutable and defaulted, so a no-argument instance can be
 * built.
 */
package me.zennerel.model.data.live

import me.zennerel.model.data.user.UserLevel

data class LiveChatUser(
        // 用户编号
        var userId : Int = 0,
        var name : String ?= null,
        // 性别
        var gender : Int = 0,
        // 是否是新人
        var isFresh : Boolean = false,
        // 是否是管理员
        var isManager : Boolean = false,
        // 是否是守护
        var isGuard : Boolean = false,
        // 是否是明星
        var isFame : Boolean = false,

        var cpLevel : Int = 0,

        var level: UserLevel? = null,

        var seq: Int? = null,
        // 是否是VIP
        var isVIP : Boolean = false,
        //卡牌资源
        var cardImage : String? = null
)
