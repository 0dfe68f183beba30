/*
 * One page of guests with start and end bounds, a hasMore flag and an interval value.
 */
package me.zennerel.model.data.live

data class LiveGuestList (
        var guests:MutableList<LiveGuest> ?= null,
        var start:Int = 0,
        var end:Int = 0,
        var hasMore:Boolean = false,
        var hasTeam:Boolean = false,
        var interval:Int = 0
        )
