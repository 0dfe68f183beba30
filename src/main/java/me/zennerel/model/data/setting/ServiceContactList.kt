/*
 * Wraps a nullable list of service contact entries, null when none were set.
 */
package me.zennerel.model.data.setting

data class ServiceContactList(var contactWay: ArrayList<ServiceContact>? = null)
