/*
 * Holds the state for a discover screen that shows recommended people as cards, each carrying a
 * few of that person's moments. Lists come from the local cache first through
 * requestMatePersonList and then from the API; each user's moments are fetched one after another
 * inside the same coroutine before users is published. The shared isLoading flag gates both list
 * loaders. An empty server response with hasMore set schedules up to five timed retries through
 * autoRequestList. Likes and detail-screen results write movedResult, which requestSomeoneMoments
 * reads so it can skip the matched person.
 */
package app.discover.adapter

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.rx.RxBus
import app.clock.ServerClock
import app.db.RoomDBRepository
import app.download.DateUtil
import app.feed.launch.DetailLauncher
import app.http.repository.coroutines.ApiRepository
import app.settings.AppSettings2
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import app.ui.util.stringOrDefault
import app.ui.util.withValue
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.model.data.discover.MatePersonListBean
import me.zennerel.model.data.discovery.DiscoverySettings
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.user.MovedResult
import me.zennerel.model.db.vo.DiscoverMatePerson
import me.zennerel.model.event.ForegroundEvent
import java.util.concurrent.TimeUnit

class DiscoverViewModel : BaseViewModel() {

    private val tag = "DiscoverViewModel"

    val viewState = MutableLiveData<LoadStatus>()//加载状态
    val totalCount = MutableLiveData<Int>()//总人数
    val anonyChatTime = MutableLiveData<Float>()//匿名聊天时长
    val settings = MutableLiveData<DiscoverySettings>()
    val refreshState = MutableLiveData<LoadStatus>()

    val users = MutableLiveData<List<MatePersonListBean.User>>()
    val hasMoreState = MutableLiveData<Boolean>()

    val event = MutableLiveData<Any>()//页面状态，进后台，前台事件
    var currentPosition = 0

    private var isLoading = false
    private var initialLoadDone = false
    private var retryCount = 0

    private var retryDisposable: Disposable? = null

    private var lastSyncTime = 0L

    val sheetState = MutableLiveData<LoadStatus>()
    val movedResult = MutableLiveData<MovedResult>()
    var isVisible = false
    private var lastLikedId: Int = 0
    var autoRefresh = true
    var hasMoreMoments = true
    var noHeartbeatPermissionFromServerToast = ""

    init {
        //当前页面加载状态
        viewState.withValue(LoadStatus())

        refreshState.withValue(LoadStatus())

        //弹窗状态
        sheetState.withValue(LoadStatus())
        //是否已无更多数据
        hasMoreState.withValue(false)


        //后台切换前台状态
        event.withValue(Any())
        // Foreground events from the bus are forwarded to event on the main thread, so observers
        // of event see background and foreground switches; the subscription is handed to
        // addDisposable.
        val disposable = RxBus.provider().toObservable(ForegroundEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    this.event.value = it
                })
        addDisposable(disposable)

    }

    /**
     * These are companion vars, so they are shared by every instance and any caller can change the
     * page sizes at runtime.
     */
    companion object {
        // 首次加载数量
        var firstPageSize = 6
        // 自动加载数量
        var secondPageSize = 9

        // 每个用户展示的动态条数
        var minMomentCount = 3

        // Cards left when the next page is fetched.
        fun getDiscoverSize() = 2

        // Swipes after which the post-a-moment guide may show.
        fun getPostMomentSize() = secondPageSize
    }

    /**
     * Does nothing while another list load is running. Otherwise it fetches people, attaches each
     * one's moments, publishes the list to users and caches non-empty results.
     */
    fun autoRequestList() {
        if (isLoading) return
        launch(refreshState, 100_000) {
            isLoading = true
            try {
            val response = ApiRepository.fetchMatePersonsSuspend()
            val list = response.users.listOrDefault().toMutableList()

            // 如果获取到有效数据，重置初始加载状态
            if (list.isNotEmpty()) {
                // Fresh data clears initialLoadDone and the retry budget, so handleMatePersonList
                // and scheduleRetry start over.
                initialLoadDone = false
                retryCount = 0
            }

            // 异步加载每个人的朋友圈
            list.forEach {
                val userID = it.user?.userId.intOrDefault()
                it.momentsList = requestSomeoneMoments(userID) { hasMore ->
                    it.hasMoreMoments = hasMore
                }
            }
            hasMoreMoments = response.hasMore.booleanOrDefault()
            users.value = list
            isLoading = false

            // Only a non-empty response updates lastSyncTime and the cache. An empty one retries
            // only while the server still reports hasMore.
            if (!response.users.isNullOrEmpty()) {
                lastSyncTime = ServerClock.now()
                RoomDBRepository.saveMatePersons(response.users.listOrDefault().toMutableList())
            } else {
                // 当列表为空时，启动重试机制
                if (hasMoreMoments) {
                    scheduleRetry()
                }
            }
            } finally {
                isLoading = false
            }
        }
    }


    /**
     * Builds at most a short preview. Non-anonymous top moments come first and are marked isTop;
     * regular moments follow, skipping anonymous ones and any already added as top. The loop stops
     * once minMomentCount is reached. For example, with a cap of 3, two top moments and regular A,
     * B, C, the result is top1, top2, A. The cap is checked only after each regular moment, so
     * several top moments can push the list past it.
     */
    suspend fun requestSomeoneMoments(userID: Int, callback: (Boolean) -> Unit): MutableList<Moment> {

        if (userID <= 0)
            return mutableListOf()

        // 已有该用户的匹配结果时不加载动态
        movedResult.value?.let {
            // A person who already has a match result gets no moments loaded.
            if (it.otherId == userID) return mutableListOf()
        }

        val topMomentArr = mutableListOf<String>()
        val resultList = mutableListOf<Moment>()

        val response = ApiRepository.fetchUserMomentsPageSuspend(userId = userID, type = 2, count = minMomentCount)
        // 处理置顶动态
        val topList = response.top
        // On this early return the callback is not invoked, so the caller's hasMoreMoments for
        // that user keeps its previous value.
        if (topList.isNullOrEmpty() && response.moments.isNullOrEmpty()) {
            return mutableListOf()
        }
        topList?.forEach {
            if (!it.isAnonymous) {
                topMomentArr.add(it.momentId.stringOrDefault())
                it.isTop = true
                resultList.add(it)
            }
        }
        // 返回 hasMore 状态
        callback(response.hasMore)
        val name = response.moments?.firstOrNull()?.user?.name
        Log.e(tag, "requestSomeoneMoments: name->$name" + " size->${response.moments?.size}")
        // 显示其他动态
        response.moments?.let { moments ->
            for (it in moments) {
                if (!it.isAnonymous) {
                    // 检查非匿名且不与置顶动态重复
                    if (!topMomentArr.contains(it.momentId)) {
                        // 添加到列表
                        resultList.add(it)
                    }
                }
                // 已经添加的动态达到上限，跳出循环
                if (resultList.size >= minMomentCount) {
                    break
                }
            }
        }
        return resultList

    }

    /**
     * 获取推荐用户列表
     */
    fun requestMatePersonList() {
        if (isLoading) return
        launch(refreshState, 100_000) {
            // 首先检查本地缓存
            val cachedUsers = RoomDBRepository.getMatePersons {
                //过期数据
                deleteNoneffectiveList(it)
            }

            // 如果有缓存数据，先展示出来
            if (cachedUsers.isNotEmpty()) {
                initialLoadDone = false
                cachedUsers.forEach {
                    val userID = it.user?.userId.intOrDefault()
                    it.momentsList = requestSomeoneMoments(userID) { hasMore ->
                        it.hasMoreMoments = hasMore
                    }
                }
                users.value = cachedUsers
            }

            // With more than firstPageSize cached people (7 or more at the default of 6), the
            // cache is enough and no request is made. Otherwise the server list replaces the
            // cached one in users, even when it is empty.
            if (cachedUsers.size > firstPageSize) return@launch
            // 在缓存数据基础上，按需加载更多数据
            isLoading = true
            // isLoading covers only the fetch, and the finally block clears it whether or not the
            // call throws.
            val response = try { ApiRepository.fetchMatePersonsSuspend() } finally { isLoading = false }

            val list = response.users.listOrDefault().toMutableList()

            // 如果获取到有效数据，重置初始加载状态
            if (list.isNotEmpty()) {
                initialLoadDone = false
                retryCount = 0

                // 异步加载每个人的朋友圈
                list.forEach {
                    val userID = it.user?.userId.intOrDefault()
                    it.momentsList = requestSomeoneMoments(userID) { hasMore ->
                        it.hasMoreMoments = hasMore
                    }
                }
            }
            hasMoreMoments = response.hasMore.booleanOrDefault()
            users.value = list

            if (!response.users.isNullOrEmpty()) {
                lastSyncTime = ServerClock.now()
                RoomDBRepository.saveMatePersons(response.users.listOrDefault().toMutableList())
            } else {
                // 当列表为空时，启动重试机制
                if (hasMoreMoments) {
                    scheduleRetry()
                }
            }

            // True only when the server reports no more data and returned no users, meaning the
            // feed has run out.
            this@DiscoverViewModel.hasMoreState.value = !response.hasMore.booleanOrDefault() && response.users.isNullOrEmpty()
        }
    }

    /**
     * 获取推荐总人数和匿名聊天时长
     */
    fun requestMatePersonNum() {
        // Reads the total and anonyChatTime fields from the home payload; progress is reported
        // through viewState.
        launch(viewState) {
            val json = ApiRepository.fetchHomeSuspend()
            totalCount.value = json.get("total").asInt
            anonyChatTime.value = json.get("anonyChatTime").asFloat
        }
    }

    fun requestSettings() {
        launch {
            this@DiscoverViewModel.settings.value = ApiRepository.fetchDiscoverySettingsSuspend()
            // The guide flag is only ever overwritten while it is true, taking the server's
            // feedGuideSwitch. Once it is false, this method leaves it false.
            if (AppSettings2.instance.discoveryHasShownPostMomentsGuide) {
                AppSettings2.instance.discoveryHasShownPostMomentsGuide = (this@DiscoverViewModel.settings.value?.feedGuideSwitch).booleanOrDefault()
            }
        }
    }

    /**
     * 点赞动态
     */
    fun momentsLike(momentId: String) {
        launch {
            ApiRepository.likeMomentSuspend(momentId)
        }
    }

    /**
     * 撤销点赞
     */
    fun momentsUnlike(momentId: String) {
        launch {
            ApiRepository.unlikeMomentSuspend(momentId)
        }
    }

    //处理过期数据
    fun deleteNoneffectiveList(list: MutableList<DiscoverMatePerson>?) {
        // Writes the given list back through saveDiscoverMatePersons; a null list becomes an empty
        // one.
        launch {
            RoomDBRepository.saveDiscoverMatePersons(list.orEmpty())

        }
    }

    //处理失效数据
    fun deleteNoneffectivePerson(userID: Int) {
        // An id of zero is ignored.
        if (userID == 0) return
        launch {
            RoomDBRepository.clearRedTheme(userID)
        }
    }


    /**
     * 匹配
     */
    fun likeSomeOne(otherId: Int, otherName: String, otherAvatar: String, data: MutableList<MatePersonListBean.User>) {

        // lastLikedId is set before the request is sent, so a repeated like on the same person is
        // dropped while the first is in flight. It is also dropped after the first one finishes,
        // until a different person is liked.
        if (lastLikedId == otherId) {
            //同一用户不重复请求
            return
        }
        lastLikedId = otherId
        launch(sheetState) {
            val likeResult = ApiRepository.sendMovedSuspend(targetId = otherId)
            likeResult.otherId = otherId
            likeResult.otherName = otherName
            likeResult.otherAvatar = otherAvatar
            movedResult.value = likeResult

            //列表已空时标记
            if (data.isEmpty()) {
                // Marks that the card deck ran out, which lets handleMatePersonList trigger a
                // re-fetch on a later day.
                initialLoadDone = true
            }

        }
    }


    /**
     * Handles the detail screen's result. relation and otherId fall back to -1 when the extras are
     * missing. Updating lastLikedId stops likeSomeOne from resending for that person.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DetailLauncher.getRequestCodeOne()) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val relation = data.getIntExtra("relation", -1)
                val matchResult = MovedResult(relation)
                matchResult.otherId = data.getIntExtra("otherId", -1)
                matchResult.otherName = data.getStringExtra("otherName").stringOrDefault()
                matchResult.otherAvatar = data.getStringExtra("otherAvatar").stringOrDefault()

                lastLikedId = matchResult.otherId
                movedResult.value = matchResult
            }
        }
    }

    /**
     * Called with the current card list. It resets the retry budget and, unless a load is running,
     * decides whether a network reload is needed.
     */
    fun handleMatePersonList(data: MutableList<MatePersonListBean.User>) {
        retryCount = 0

        if (isLoading) return

        // 列表为空且上次同步时间不是今天，则重新请求
        if (data.isEmpty() && initialLoadDone) {
            val now = lastSyncTime
            // lastSyncTime of 0 means no successful sync yet, so the reload happens only after a
            // real sync that fell on an earlier day.
            if (now != 0L && !DateUtil.isToday(now)) {
                requestMatePersonList()
                return
            }
        }


        // 检查本地缓存并决定是否请求网络
        if (data.isNotEmpty() && !initialLoadDone) {
            // 如果本地没有缓存数据，就请求网络
            RoomDBRepository.getMatePersons {

            }.takeIf { it.isNullOrEmpty() }?.let {
                requestMatePersonList()
            }
        }
    }


    /**
     * 调度重试
     */
    private fun scheduleRetry() {
        // Caps retries at five. With the 10 second timer this gives at most about 50 seconds of
        // retrying before the budget is reset by a non-empty response or by handleMatePersonList.
        if (retryCount >= 5) return
        // Disposes any pending timer first, so at most one retry is ever scheduled.
        retryDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            retryDisposable = null
        }

        retryDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The count is raised before autoRequestList runs, and that call can schedule
                    // the next retry itself if the list is still empty.
                    retryCount++
                    autoRequestList()
                }

        addDisposable(retryDisposable!!)
    }


}
