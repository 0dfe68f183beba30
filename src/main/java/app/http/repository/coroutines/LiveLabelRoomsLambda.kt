/*
 * Maps the arguments to query keys and fetches live rooms with them.
 */
package app.http.repository.coroutines

internal suspend fun liveLabelRoomsLambda(isFind: Int, mainId: Int, subId: Int?, start: Int) = run {
    val m = HashMap<String, Int>()
    m["isMain"] = isFind
    m["mainId"] = mainId
    // A null subId leaves the key out.
    subId?.let { m["subId"] = it }
    m["start"] = start
    ApiManager.instance.apiService.getLivesAsync(m)
}
