/*
 * Plain holder pairing optional text content with an optional LiveGuest user.
 */
package me.zennerel.model.data.live

data class LiveAirBorne(
        var content : String?= null,
        var user : LiveGuest? = null
)
