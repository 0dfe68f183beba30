/*
 * Holds one nullable string as the whole payload of an event object.
 */
package me.zennerel.model

data class ToastEvent (val content: String?)
