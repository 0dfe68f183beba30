/*
 * Fetches the children of one parent label by its id and returns a nullable LiveLabel.
 */
package app.http.repository.coroutines

class LiveChildLabelsCall(
    private val parentLabelId: Int
) {
    suspend operator fun invoke(): me.zennerel.model.data.live.LiveLabelList.LiveLabel? {
        return ApiManager.instance.apiService.getLiveLabelChildrenAsync(parentLabelId)
    }
}
