/*
 * Plain holder for a user's short profile, with a nested Level pairing two LevelDetail values;
 * every field defaults to zero or null, so an instance can start empty.
 */
package me.zennerel.model.data.lark

import me.zennerel.model.data.user.LevelDetail

data class LarkUserBrief(
        var userId: Int = 0,
        var name: String? = null,
        var gender: Int = 0,
        var avatar: String? = null,
        var motto: String? = null,
        var relationship: Int = 0,
        var level: Level? = null,
        var loginTime: String? = null){
    data class Level(var krypton: LevelDetail? = null,
                     var voice: LevelDetail? = null)
}
