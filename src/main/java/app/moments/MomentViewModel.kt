/*
 * Backs a moments feed screen. It builds paged flows of feed items from several paging sources and
 * reports results and request progress through LiveData fields that the UI observes. Local edits
 * such as deleting, liking, rescoping or inserting a moment rewrite the current PagingData held in
 * momentsState, mostly before the matching network call is launched. countState holds the count
 * and emptiness and is shared by the paging sources and the edit methods. getCityLabel should
 * finish before getRecommendLabels, which reads cacheCityLabel to insert the city label into the
 * cached recommendations.
 */
package app.moments

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import app.base.BaseAndroidViewModel
import app.base.LoadStatus
import app.callstate.CallBusyGuard
import app.callstate.Core
import app.callstate.UserSession
import core.error.ErrorException
import app.http.repository.coroutines.ApiRepository
import app.moments.attitude.AttitudeViewModel
import app.moments.location.LocationPagingSource
import app.switchmap.feed.TagPagingSource
import app.network2.NetworkManager
import app.paging.ListState
import app.paging.BaseItem
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import me.zennerel.model.data.live.LiveInfo
import me.zennerel.model.data.moments.Moment
import me.zennerel.model.data.moments.MomentLabel
import me.zennerel.model.data.moments.MomentsLabels
import me.zennerel.moments.R

class MomentViewModel(app: Application) : BaseAndroidViewModel(app) {
    /**
     * Holds the list the screen shows. Every local edit reads its current value, transforms it and
     * writes it back, so while it is null those edits do nothing.
     */
    val momentsState: MutableLiveData<PagingData<BaseItem>> by lazy { MutableLiveData<PagingData<BaseItem>>() }
    // 动态数量状态
    val countState: MutableLiveData<ListState> by lazy { MutableLiveData<ListState>() }
    val cityState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>() }
    val refreshingState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    // 消息
    val messageState = MutableLiveData<String>()
    // 直播房间资料状态
    val liveInfoState: MutableLiveData<LiveInfo> by lazy { MutableLiveData<LiveInfo>() }
    val loadingState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>() }
    val momentDeleteState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>() }
    // 动态类型更改
    val momentTypeState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>() }
    // 查询动态分类标签状态
    val labelsState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>() }
    val locationState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>() }
    // 动态删除加载状态
    val deleteState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>() }
    val deletingState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val momentSaveState: MutableLiveData<LoadStatus> by lazy { MutableLiveData<LoadStatus>() }
    val momentUpdateState: MutableLiveData<AttitudeViewModel> by lazy { MutableLiveData<AttitudeViewModel>() }
    // 推荐列表有数据
    val hasRecommendData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    // 动态标签
    var cacheMomentLabels: MomentsLabels? = null
    // 当前所在城市
    var cacheCityLabel: MomentLabel? = null
    // 直播间查询
    var liveRoomJob: Job? = null

    fun momentDetailPager(momentId: String): Flow<PagingData<BaseItem>> {
        // A page holds 20 items, and the next page is requested when the user gets within 20 items
        // of the loaded end. Each call builds a new Pager, and cachedIn shares loaded pages only
        // among collectors of the one flow that call returns.
        val pager = Pager(PagingConfig(pageSize = 20, prefetchDistance = 20)) {
            // The paging source gets the ViewModel's own messageState, countState and cityState,
            // so loads write into the same fields the screen observes.
            LocationPagingSource(momentId, messageState, countState, cityState)
        }.flow

        return FetchTagMomentFlow(pager).cachedIn(viewModelScope)
    }

    /**
     * 更新动态数量
     * @param momentId 动态唯一id
     * @param count 数量
     */
    fun updateMomentCount(momentId: String, count: Int) {
        // Rewrites every item through RefreshRelationshipAction. If no list has been set yet, the
        // value stays null.
        momentsState.value = momentsState.value?.map(RefreshRelationshipAction(momentId, count))
    }

    /**
     * 翻页查询动态列表
     * @param page 当前分页
     * @return 返回Flow对象
     */
    fun getMomentsPage(
        page:   Int,
        aloc:   Int? = null,
        insert: (() -> Boolean)? = null,
    ): Flow<PagingData<BaseItem>> {
        val pager = Pager(PagingConfig(pageSize = 20, prefetchDistance = 20)) {
            MomentPagingSource(countState, cityState, page, aloc, insert)
        }.flow
        return FetchMomentFlow(pager, this, page).cachedIn(viewModelScope)
    }

    /**
     * 翻页查询动态列表
     * @return 返回Flow对象
     */
    fun getMomentsByRange(
        hourOfDay: Int, filter: Int,
    ): Flow<PagingData<BaseItem>> {
        val pager = Pager(PagingConfig(pageSize = 20, prefetchDistance = 20)) {
            TagPagingSource(hourOfDay, filter, countState, cityState)
        }.flow

        return FetchTagMomentFlow(pager).cachedIn(viewModelScope)
    }

    /**
     * 刷新动态
     * @param moment 动态实体
     */
    fun refreshMoment(moment: Moment) {
        // The list item is changed locally first, and only then is the request launched. This
        // request's status goes to momentDeleteState.
        modifyMoment(moment, LikersTotalUpdater(moment))
        launch(momentDeleteState, block = UnlikeAction(moment))
    }

    /**
     * 更新动态类型
     * @param moment 动态实例
     * @param momentType 动态类型
     */
    fun updateMomentType(moment: Moment, momentType: MomentType) {
        // Same order as refreshMoment: the local list is updated through LikersTotalSync, then
        // likeMomentSuspend runs with the chosen type and reports to momentTypeState.
        modifyMoment(moment, LikersTotalSync(moment))
        launch(momentTypeState) { likeMomentSuspend(moment, momentType) }
    }

    /**
     * 查询后台返回的当前城市标签
     */
    suspend fun getCityLabel() {
        if (Core.isShutdown()) {
            return
        }

        try {
            if (!NetworkManager.isNetworkConnected(getApplication())) {
                throw ErrorException(Core.contextStr.getString(R.string.moments_no_net))
            }

            // Five-second limit. On a timeout or any other failure, cacheCityLabel keeps its
            // previous value.
            withTimeout(5000L) {
                cacheCityLabel = ApiRepository.shared.fetchMainMomentLabelSuspend()
            }

        } catch (e: Exception) {
            // Ordinary cancellation is rethrown so the caller's coroutine stops. A timeout is also
            // a CancellationException, but here it is only logged, like the no-network error.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            LogUtil.logError("launch: getLocationLabels", e)
        }
    }

    /**
     * 删除动态
     * @param momentId 动态额唯一标识
     * @param size 动态列表条数
     * @return 返回Job对象
     */
    fun momentDelete(momentId: String, size: Int) =
        launch(deleteState){
            val response = ApiRepository.shared.deleteMomentSuspend(momentId)

            // Runs only after deleteMomentSuspend returns without throwing, so the row leaves the
            // local list once the server call has finished.
            updateMomentAction(momentId, size)

            deletingState.value = true
            val state = countState.value
            // size is the list size before deletion, so 1 means the list is now empty, while 3
            // leaves empty false. The state is changed in place and then reassigned so observers
            // are notified.
            state?.empty = size == 1
            countState.value = state
    }

    /**
     * 设置动态是否可见
     * @param moment Moment对象
     * @param scope 可见范围
     */
    fun setMomentScope(moment: Moment, scope: Int) {
        // A null current scope never matches, so the update goes ahead. Scope 1 to 1 returns here;
        // null to 1 continues.
        if (moment.scope != null && moment.scope == scope) {
            return
        }

        modifyMoment(moment, ScopeSetter(scope))
        launch(locationState, block = ChangeMomentPermission(moment, scope))
    }

    /**
     * @param moment 动态实体
     * @param type 类型
     * @param checked 状态
     * @param content 内容
     * @param action 动态类型
     * @return Job
     */
    fun saveMoment(moment: Moment, type: Int, checked: Boolean, content: String?, action: MomentType) =
        launch(momentSaveState, block = MomentsDiss(this, moment, type, checked, content, action))

    /**
     * @param moment 动态实例
     * @param state 状态参数
     */
    fun updateMomentUser(moment: Moment, state: Boolean = false) {
        // Set before inserting, so the new item carries the current avatar frame from UserSession.
        moment.user?.frameUrl = UserSession.currentAvatarFrame

        // insertSeparators calls insertMomentSuspend with each adjacent pair of items, using null
        // before the first item and after the last. Any non-null item it returns is placed between
        // that pair.
        momentsState.value = momentsState.value?.insertSeparators { before, after -> insertMomentSuspend(state, moment, before, after) }

        var item = countState.value
        item?.empty = false
        countState.value = item
    }

    /**
     * 删除指定位置的动态
     * @param position 该动态的位置
     */
    fun decreaseCount(position: Int) {
        // 由过滤回调更新
        val maxCount = Ref.IntRef()
        // IntRef lets the two filter lambdas share one mutable counter that starts at zero.
        maxCount.element = 0
        var data = momentsState.value?.filter(DeleteMomentByPosition(maxCount, position))
        // maxCount is written only by the filter callback, which runs as the list collects the
        // items, so it is read there too. While it stays below 2, placeholder items are also
        // filtered out.
        data = data?.filter(IsNotPlaceholderByPosition(maxCount))
        momentsState.value = data

        var item = countState.value
        // A null total goes through intOrDefault before one is subtracted. countState is
        // reassigned so observers see the change.
        item?.total = item?.total.intOrDefault() - 1
        countState.value = item
    }

    /**
     * 从列表移除动态
     * @param momentId 动态id
     * @param size 动态列表条数
     */
    private fun updateMomentAction(momentId: String, size: Int = 2) {
        var data = momentsState.value?.filter(DeleteMomentById(momentId))
        // Callers pass the size before removal. Below 2, no moments remain after the delete, so
        // the IsNotPlaceholder filter also runs.
        if (size < 2) data = data?.filter(IsNotPlaceholder())
        momentsState.value = data
    }

    /**
     * 修改更新动态
     * @param moment 动态对象
     * @param callback 回调接口
     */
    private fun modifyMoment(moment: Moment, callback: (Moment) -> Unit) {
        // A null or blank id returns before the list is touched.
        if (moment.momentId.isNullOrBlank()) return
        moment.momentId?.let { momentId ->
            momentsState.value = momentsState.value?.map(MomentUpdateAction(momentId, this, callback))
        }
    }

    /**
     * 跳转到直播间
     * @param liveId 直播间id
     */
    fun goToLiveRoom(liveId: String) {
        if (CallBusyGuard.isLiveOwner()) return
        // Ignores repeated calls while a detail request is still running.
        if (liveRoomJob?.isActive == true) return

        val job = launch(loadingState) {
            val response = ApiRepository.shared.fetchLiveDetailSuspend(liveId)
            liveInfoState.value = response
        }

        // Clears the field however the job ends, so a failed or cancelled request does not block
        // later calls. If the job has already finished, this handler runs at once, and the
        // inactive job assigned below blocks nothing.
        job.invokeOnCompletion {
            liveRoomJob = null
        }
        liveRoomJob = job
    }

    /**
     * 查询后台返回的动态标签
     */
    suspend fun getRecommendLabels() {
        if (Core.isShutdown()) {
            return
        }
        try {
            // 加载状态
            labelsState.value?.reset()
            // Reassigning the same object after changing it in place is what notifies observers of
            // the reset.
            labelsState.value = labelsState.value

            if (!NetworkManager.isNetworkConnected(getApplication())) {
                throw ErrorException(Core.contextStr.getString(R.string.moments_no_net))
            }

            // The city label is added only when getCityLabel has cached one whose id is not -1.
            // Its index is the list size for up to 7 items and 6 beyond that: with 5 recommends it
            // goes last at index 5, with 7 at index 7, and with 9 at index 6.
            withTimeout(5000L) {
                //查询动态标签
                cacheMomentLabels = ApiRepository.shared.fetchMomentLabelsSuspend()

                // 添加定位城市标签
                cacheMomentLabels?.recommends?.let { recommends ->
                    cacheCityLabel?.takeIf { it.id != -1 }?.let { label ->
                        recommends.add(if (recommends.size > 7) 6 else recommends.size, label)
                    }
                }
            }

            labelsState.value?.stopLoading()
            labelsState.value = labelsState.value
        } catch (e: Exception) {
            // Error handling switches to the main thread, and the exception is logged after it
            // returns.
            withContext(Dispatchers.Main, RecommendLabelsErrorAction(this, e))
            LogUtil.logError("launch: getRecommendLabels", e)
        }
    }
}
