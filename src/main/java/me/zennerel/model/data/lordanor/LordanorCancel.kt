package me.zennerel.model.data.lordanor

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Both fields may be null, so the no-argument instance parcels and unparcels fine.
 */
@Parcelize
data class LordanorCancel(var reason: String? = null,
                          var note: String? = null) : Parcelable
