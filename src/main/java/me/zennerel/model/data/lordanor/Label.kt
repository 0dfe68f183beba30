package me.zennerel.model.data.lordanor

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * count defaults to -1 rather than 0 when no value is given.
 */
@Parcelize
data class Label(val label: String? = null,
                 val count: Int = -1) : Parcelable
