/*
 * Holds one live-room guest's profile and room status as mutable fields with defaults, with nested
 * data classes for level details, per-guest permission switches and skill badges.
 */
package me.zennerel.model.data.live

import me.zennerel.model.data.user.LevelDetail

/**
 * A plain class rather than a data class, so two instances compare equal only when they are the
 * same object.
 */
class LiveGuestBrief(
    var userId: Int = 0,
    var name: String? = null,
    var gender: Int = 0,
    var avatar: String? = null,
    var frameUrl: String? = null,
    var motto: String? = null,
    var relationship: Int = 0,
    var isLink: Boolean = false,  //是否连麦中
    var isManager: Boolean = false,
    var isFresh: Boolean = false,
    var isVIP:Boolean=false,
    var level: Level? = null,
    var interactSwitch: InteractSwitch? = null,
    var grade:Float ?= null,
    var orderNumber:Int ?= null,
    var skills:MutableList<Skill> ?= null,
    var coins:Int ?= null,
    var isOwner:Boolean =false,
    var hasTeam: Boolean? = false,
    var seq: Int? = 0
) {

   data class Level (
        var krypton: LevelDetail? = null,
        var voice: LevelDetail? = null
    )

   /**
    * Link, ban and kick states use -1 to forbid, 1 to allow and 0 for the default; managerState
    * uses 1 for manager; teamState stays null until set.
    */
   data class InteractSwitch(
        var linkState: Int = 0,  //0 ：默认 -1：禁止上麦  1:允许上麦
        var managerState: Int = 0,//0 ：普通用户 1：管理员
        var banState: Int = 0,  //0 ：默认 -1：禁止发言 1:允许发言
        var kickState: Int = 0,//0 ：默认 -1：禁止观看  1:允许观看',
        var teamState: Int? = null  //0：未组队  1：已组队
    )

   data  class Skill(
        var id:String ?= null,
        var image: String ?= null
    )

}
