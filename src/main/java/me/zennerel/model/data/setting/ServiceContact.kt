/*
 * One service contact entry: detail text, description and an integer operation type.
 */
package me.zennerel.model.data.setting

data class ServiceContact(var detail: String? = null,
                          var desc: String? = null,
                          var operateType: Int = 0)
