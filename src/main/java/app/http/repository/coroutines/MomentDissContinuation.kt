/*
 * Reports a moment: the id goes to updateMomentDislikeAsync as its own argument, while the reason,
 * report flag and text form the body.
 */
package app.http.repository.coroutines

import app.net.params.RequestParams

//举报动态
suspend fun momentDiss(momentId:String,reasonId:Int,report:Boolean,reportContent:String) = ApiManager.apiService.updateMomentDislikeAsync(momentId,
    RequestParams().apply {
    put("reasonId",reasonId)
    put("report",report)
    put("reportContent",reportContent)
}.buildBody())
