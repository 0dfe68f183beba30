/*
 * Settings holder whose switches default to false and other fields to null.
 */
package me.zennerel.model.data.lark

data class LarkSettings(var larkSwitch: Boolean = false, var inviteSwitch: Boolean = false, var shortcuts: List<String>? = null, var content: String? = null,
        var recreationSwitch: Boolean = false, var labelName: String? = null)
