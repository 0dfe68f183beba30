/*
 * Holds one country's dialing entry as nullable, mutable strings that all default to null, so
 * partial data can be built.
 */
package me.zennerel.model.data.setting

data class CountryCodeInfoBean(
        var alias_en: String? = null,
        var code: String? = null,
        var country_name: String? = null,
        var country_name_cn: String? = null,
        var dialingcode: String? = null,
        var numbercode: String? = null,
        var search_key: String? = null
)
