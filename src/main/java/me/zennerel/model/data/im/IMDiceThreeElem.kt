/*
 * Wraps a mutable integer array of counts as an IMElem subtype.
 */
package me.zennerel.model.data.im

data class IMDiceThreeElem(var counts: IntArray) : IMElem()
