/*
 * Pairs two required integers, decibel and interval, and gives neither a default.
 */
package me.zennerel.model.data.live

data class LiveMonitorSettings(val decibel: Int, val interval: Int) {

}
