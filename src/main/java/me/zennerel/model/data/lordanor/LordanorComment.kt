package me.zennerel.model.data.lordanor

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, which lint does not see, so its warning is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class LordanorComment(
        var rating: Int = 0,
        var content: String? = null,
        var anonymous: Int = 0,
        var labels: List<String>? = null) : Parcelable
