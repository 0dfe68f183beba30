/*
 * PK session state with winner IDs, stage, timestamps in Long, both rooms' info and stage
 * durations, all mutable.
 */
package me.zennerel.model.data.live

data class LivePKInfo(
        var winnerId: List<Int>? = null,//胜者ID
        var stage: Int = 0,   //阶段
        var startTime: Long = 0,//一阶段开始时间
        var endTime: Long = 0,//发言阶段结束时间
        var serverTime: Long = 0,//服务器时间
        var owner: LivePKRoomInfo? = null,//主播
        var other: LivePKRoomInfo? = null, //副播
        var stageDuration: LivePKDuration? = null

)
