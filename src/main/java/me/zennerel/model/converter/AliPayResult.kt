package me.zennerel.model.converter

/**
 * The Alipay SDK's pay answer, "resultStatus={9000};result={...};memo={...}", split into its three fields
 * (a field that is absent stays null).
 */
class AliPayResult(raw: String?) {
    var resultStatus: String? = null
    var result: String? = null
    var memo: String? = null

    init {
        raw?.split(";")?.forEach { part ->
            val key = part.substringBefore("=").trim()
            val value = part.substringAfter("=", "").trim().removePrefix("{").removeSuffix("}")
            when (key) {
                "resultStatus" -> resultStatus = value
                "result" -> result = value
                "memo" -> memo = value
            }
        }
    }
}
