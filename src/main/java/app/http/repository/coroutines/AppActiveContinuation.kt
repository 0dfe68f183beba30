/*
 * Sends an activation report via addIduetCd, packing the conversion type, user id and device
 * identifiers into one RequestParams body.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

/**
 * app激活
 */
suspend fun appActive(
            convType : Int,
            userId : Int,
            imei : String,
            mac : String,
            aaid : String,
            androidId : String,
            oaid : String,
            ua : String
) =
    ApiManager.apiService.addIduetCd(RequestParams().apply {
        put("convType",convType)
        put("userId",userId)
        // The os field is fixed at 0, so callers cannot set it.
        put("os",0)
        put("imei",imei)
        put("mac",mac)
        put("aaid",aaid)
        put("androidId",androidId)
        put("oaid",oaid)
        put("ua",ua)
    }.buildBody())
