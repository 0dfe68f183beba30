/*
 * Fetches relationship counts with no parameters; the result may be null.
 */
package app.http.repository.coroutines

class UsersRelationshipsCountCall {
    suspend operator fun invoke(): me.zennerel.model.data.user.RelationshipCount? {
        return ApiManager.apiService.getRelationCountAsync()
    }
}
