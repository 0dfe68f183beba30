/*
 * Fetches keyword labels for the keywords string, and the declared return type KeywordLabelList is
 * non-null.
 */
package app.http.repository.coroutines

class UsersCustomKeywordListCall(
    private val keywords: String
) {
    suspend operator fun invoke(): me.zennerel.model.data.user.KeywordLabelList {
        return ApiManager.instance.apiService.getKeywordLabelsAsync(keywords)
    }
}
