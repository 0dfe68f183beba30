package me.zennerel.call.anonymoustag

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.http.repository.coroutines.ApiRepository

/**
 * The match signals (tags) to offer while the user types one: the server's signals whose name
 * holds the input. The signals are fetched once; an empty input lists them all.
 */
class AnonymousCallTagViewModel : BaseViewModel() {
    val tagList = MutableLiveData<List<String>>()
    private var signals: List<String>? = null
    private var latestInput = ""

    fun setInput(input: String) {
        latestInput = input
        launch {
            val all = signals ?: ApiRepository.fetchGarrotorSignalsSuspend().let { s ->
                (s.matchSignals.orEmpty() + s.customSignals.orEmpty()).mapNotNull { it.name }.distinct()
            }.also { signals = it }
            tagList.value = all.filter { it.contains(latestInput.trim(), ignoreCase = true) }
        }
    }
}
