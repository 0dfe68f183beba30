/*
 * Lists live entry sources, each carrying a mutable display label string.
 */
package me.zennerel.model.data.live

enum class LiveFromEnum(var str: String) {
    FROM_RECOMMEND("推荐页"),
    FROM_NEARBY("隔壁页"),
    FROM_NOVICE("萌新页"),
    FROM_LABEL(""),
    FROM_MOMENTS("小事页"),
    FROM_VOICE_ACTOR("主播主页")
}
