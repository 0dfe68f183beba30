package app.http.repository.coroutines

class GarrotorSignalsCall {
    suspend operator fun invoke(): Response<DataResponse<Any?>>? =
        ApiManager.instance.apiService.getGarrotorSignals()
}
