/*
 * Holds the state behind the topic editing screen: search results, topic types from the server and
 * locally stored recent topics. Each network request goes through launch, which gets its own
 * LoadStatus LiveData to report progress. Results land in separate bean LiveData that observers
 * read. History calls go straight to RoomDBRepository, without launch.
 */
package app.moments.edittopic

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.db.RoomDBRepository
import app.http.repository.coroutines.ApiRepository
import app.ui.util.withValue
import me.zennerel.model.data.moments.MomentSearchTopicBean
import me.zennerel.model.data.moments.MomentTopicTypeBean

class EditMomentTopicViewModel : BaseViewModel() {

    val topicTypes = MutableLiveData<MomentTopicTypeBean>()
    /**
     * Created lazily on first access and seeded with a default LoadStatus by
     * OnlineTopicsStateFactory.
     */
    val onlineTopics: MutableLiveData<LoadStatus> by lazy(OnlineTopicsStateFactory)

    /**
     * Start of search topic
     */
    val searchTopicBean = MutableLiveData<MomentSearchTopicBean>()
    val searchTopics: MutableLiveData<LoadStatus> by lazy(SearchTopicsStateFactory)

    var lastInput = ""

    fun requestSearchTopic(searchInput: String) {
        // Input equal to lastInput sends no request, and searchTopics and searchTopicBean keep
        // their current values.
        if (lastInput == searchInput) {
            return
        }

        launch(liveData = searchTopics) {
            // The result is written inside the block given to launch, so it is tracked by
            // searchTopics as its status LiveData.
            searchTopicBean.value = ApiRepository.shared.searchTopicSuspend(searchInput)
        }
    }

    /**
     * Start of history topic
     */
    val historyTopics = MutableLiveData<List<String>>()
    fun loadHistoryTopics() {
        // Read from RoomDBRepository in a direct call and published on historyTopics. clearHistory
        // and addHistoryTopic do not update historyTopics, so callers must call this again to see
        // their effect.
        historyTopics.value = RoomDBRepository.getRecentTopics()
    }

    fun clearHistory() {
        RoomDBRepository.clearRecentTopics()
    }

    fun addHistoryTopic(topic: String) {
        // Empty or whitespace-only topics are never recorded.
        if (topic.isBlank()) {
            return
        }
        RoomDBRepository.recordRecentTopic(topic)
    }

    fun requestOnlineTopic() {
        launch(liveData = onlineTopics) {
            topicTypes.value = ApiRepository.shared.fetchTopicTypesSuspend()
        }
    }

    /**
     * Acts as the lazy initializer: each call builds a new LiveData and sets a fresh default
     * LoadStatus on it through withValue.
     */
    private object OnlineTopicsStateFactory : Function0<MutableLiveData<LoadStatus>> {
        override fun invoke(): MutableLiveData<LoadStatus> =
            MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    }

    private object SearchTopicsStateFactory : Function0<MutableLiveData<LoadStatus>> {
        override fun invoke(): MutableLiveData<LoadStatus> =
            MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    }
}
