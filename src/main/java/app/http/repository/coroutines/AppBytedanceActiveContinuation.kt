/*
 * Sends an activation report via postActiveAsync, packing the same fields as appActive into one
 * RequestParams body.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

/**
 * 抖音激活
 */
suspend fun appBytedanceActive(
            convType : Int,
            userId : Int,
            imei : String,
            mac : String,
            aaid : String,
            androidId : String,
            oaid : String,
            ua : String
) =
    ApiManager.apiService.postActiveAsync(RequestParams().apply {
        put("convType",convType)
        put("userId",userId)
        put("os",0)
        put("imei",imei)
        // Unlike appActive, the mac value goes under the key mac1 here.
        put("mac1",mac)
        put("aaid",aaid)
        put("androidId",androidId)
        put("oaid",oaid)
        put("ua",ua)
    }.buildBody())
