package app.http.repository.coroutines

class FetchDiscoverMatePersonListCall {
    suspend operator fun invoke(): Response<DataResponse<Any?>> =
        ApiManager.instance.apiService.getRecommendedPersons()
}
