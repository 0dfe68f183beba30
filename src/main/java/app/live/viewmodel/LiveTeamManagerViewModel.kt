/*
 * Keeps a live room's team list and per-action results in LiveData, and runs each server call
 * through launch with teamsState or actionState as its load status. handleTeamState and
 * handleFreedomTeam choose between calling the server directly and posting the team to pendingTeam
 * or freedomTeam, leaving the follow-up to observers. After open, close or free-join changes
 * succeed, the matching team inside the cached teamList is mutated in place and the list is
 * re-posted. reset returns every field to its empty state.
 */
package app.live.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.callstate.UserSession
import app.http.repository.coroutines.ApiRepository
import app.ui.util.intOrDefault
import app.ui.util.withValue
import me.zennerel.live.model.JoinTeamSuccessWrapper
import me.zennerel.model.data.live.LiveTeamList

/**
 * 直播间小队（连麦）管理 ViewModel.
 *
 * 处理以下场景:
 * - 加载/刷新小队列表 (teamsState)
 * - 开启/关闭小队 (actionState)
 * - 修改自由加入状态 (actionState)
 * - 加入/申请小队 (teamsState)
 */
class LiveTeamManagerViewModel : BaseViewModel() {

    /**
     * teamsState covers list loading and joining, while actionState covers open, close and
     * free-join changes, so the two report progress separately.
     */
    val teamsState = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    val actionState = MutableLiveData<LoadStatus>().apply { withValue(LoadStatus()) }
    val teamList = MutableLiveData<LiveTeamList>()
    val updatedTeam = MutableLiveData<LiveTeamList.Team>()
    val freeJoinTeam = MutableLiveData<LiveTeamList.Team>()
    val pendingTeam = MutableLiveData<LiveTeamList.Team>()
    val freedomTeam = MutableLiveData<LiveTeamList.Team>()
    val applyTeam = MutableLiveData<LiveTeamList.Team>()
    val joinSuccess = MutableLiveData<JoinTeamSuccessWrapper?>()
    val currentTeamSeq = MutableLiveData<Int?>()

    fun handleTeamState(team: LiveTeamList.Team, liveId: String) {
        // An open team (state 1) with no link users and guestCount at most zero is closed at once;
        // for example, empty linkUsers and guestCount 0 calls closeTeam. Otherwise the team goes
        // to pendingTeam and no request is sent.
        if (team.state == 1) {
            if (team.linkUsers.isNullOrEmpty() && team.guestCount <= 0) {
                closeTeam(liveId, team)
            } else {
                pendingTeam.value = team
            }
        } else {
            openTeam(liveId, team.seq)
        }
    }

    /**
     * With isFreedom 1 the team is only posted to freedomTeam; any other value sends a request
     * that turns free join on.
     */
    fun handleFreedomTeam(team: LiveTeamList.Team, liveId: String) {
        if (team.isFreedom == 1) {
            freedomTeam.value = team
        } else {
            changeTeamFreeJoinState(team, liveId)
        }
    }

    /**
     * Clears every LiveData so a reused instance keeps no stale team or join result.
     */
    fun reset() {
        teamsState.withValue(LoadStatus())
        actionState.withValue(LoadStatus())
        teamList.value = null
        updatedTeam.value = null
        freeJoinTeam.value = null
        pendingTeam.value = null
        freedomTeam.value = null
        applyTeam.value = null
        joinSuccess.value = null
        currentTeamSeq.value = null
    }

    fun getCurrentSeq(): Int {
        // Picks the seq of the first team flagged current, falling back to intOrDefault when the
        // list, its teams or a current team is missing.
        return teamList.value?.teams?.firstOrNull { it.current }?.seq.intOrDefault()
    }

    fun updateTeams(liveId: String, includeAll: Boolean) {
        launch(teamsState) {
            val list = ApiRepository.shared.fetchLiveTeamsSuspend(liveId)
            // When includeAll is false only teams with state 1 are kept; a null teams field is
            // left as it is.
            if (!includeAll) {
                val teams = list.teams
                if (teams != null) {
                    val filtered = teams.filter { it.state == 1 }
                    list.teams = ArrayList(filtered)
                }
            }
            teamList.value = list
        }
    }

    fun closeTeam(liveId: String, team: LiveTeamList.Team) {
        launch(actionState) {
            // The cached list changes only after this call returns; if it throws, the lines below
            // are not reached.
            ApiRepository.shared.deleteTeamSuspend(liveId, team.seq)
            var list = teamList.value
            list?.teams?.find { it.seq == team.seq }?.let {
                it.state = 0
                // A closed team also loses free join.
                it.isFreedom = 0
                updatedTeam.value = it
            }
            // Teams are mutated in place, so reassigning the same list is what notifies teamList
            // observers; with no matching seq the list is still re-posted unchanged.
            teamList.value = list
        }
    }

    fun openTeam(liveId: String, seq: Int) {
        launch(actionState) {
            val result = ApiRepository.shared.openTeamSuspend(liveId, seq)
            var list = teamList.value
            list?.teams?.find { it.seq == seq }?.let {
                it.state = 1
                it.isFreedom = 0
                // Stores the team id returned by the server on the cached team.
                it.teamId = result.liveTeamId
                updatedTeam.value = it
            }
            teamList.value = list
        }
    }

    fun changeTeamFreeJoinState(team: LiveTeamList.Team, liveId: String) {
        // Computed from the passed team before launching: 1 becomes 0, any other value becomes 1.
        val newState = if (team.isFreedom == 1) 0 else 1
        launch(actionState) {
            ApiRepository.shared.changeFreeJoinSuspend(liveId, team.seq, newState)
            var list = teamList.value
            list?.teams?.find { it.seq == team.seq }?.let {
                it.isFreedom = newState
                freeJoinTeam.value = it
            }
            teamList.value = list
        }
    }

    fun joinOrApplyTeam(liveId: String, team: LiveTeamList.Team) {
        if (team.isFreedom == 1) {
            launch(teamsState) {
                val userId = UserSession.currentUserId
                // Read from the cached list, so with no list loaded the intOrDefault fallback is
                // sent as the current seq.
                val currentSeq = getCurrentSeq()
                val result = ApiRepository.shared.joinTeamSuspend(
                    userId, liveId, currentSeq, team.seq
                )
                val wrapper = JoinTeamSuccessWrapper()
                wrapper.team = team
                wrapper.isPatrol = result.isPatrol
                wrapper.targetIsLink = result.targetIsLink
                joinSuccess.value = wrapper
            }
        } else {
            // Teams without free join send no request here; the team is only posted to applyTeam.
            applyTeam.value = team
        }
    }
}
