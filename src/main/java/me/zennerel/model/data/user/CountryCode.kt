/*
 * Holds a country with its p_code, sort_key and search_key, each defaulting to an empty string.
 */
package me.zennerel.model.data.user

data class CountryCode(
    var country: String="",
    var p_code: String="",
    var sort_key: String="",
    var search_key: String=""
)
