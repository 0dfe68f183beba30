package me.zennerel.model.data.lordanor

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * labelId defaults to -1 rather than 0 when no value is given.
 */
@Parcelize
data class Good(var labelId: Int = -1,
                var name: String? = null,
                var check: Boolean = false) : Parcelable
