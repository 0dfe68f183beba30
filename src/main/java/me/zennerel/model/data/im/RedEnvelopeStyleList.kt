/*
 * Wraps an optional RedEnvelope list and, unlike the others, is not Parcelable.
 */
package me.zennerel.model.data.im

data class RedEnvelopeStyleList(var iconGroups : List<RedEnvelope>? = null)
