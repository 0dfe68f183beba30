/*
 * Groups server endpoints in mutable lists that start empty; HTTP hosts count as equal by domain
 * alone.
 */
package me.zennerel.model.data.setting

data class DomainSettings(var httpServers: ArrayList<HttpHost> = ArrayList(), var tcpServers: ArrayList<String> = ArrayList(),
                          var rootIPBackup: ArrayList<String> = ArrayList(), var webBaseUrl: ArrayList<String> = ArrayList(),
                          var officialWebsiteURL: String = "")
