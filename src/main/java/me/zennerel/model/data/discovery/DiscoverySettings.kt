/*
 * Holds two guide switches, both off by default, and an optional list of content strings.
 */
package me.zennerel.model.data.discovery

data class DiscoverySettings(var profileGuideSwitch: Boolean = false,
                             var feedGuideSwitch: Boolean = false,
                             var content: ArrayList<String>? = null)
