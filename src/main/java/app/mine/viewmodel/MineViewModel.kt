/*
 * Loads the data shown on the user's own profile page: balance, privilege and VIP text,
 * relationship counts, self labels and side bar entries. Each public fetch passes its own
 * LoadStatus LiveData to launch, awaits one suspend ApiRepository call, and writes the result into
 * a paired LiveData that observers read. The fetches share no state, so they can be called in any
 * order, and each one only writes its own LiveData.
 */
package app.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.LoadStatus
import app.callstate.Core
import app.download.DateUtil
import app.http.repository.coroutines.ApiRepository
import app.ui.util.LogUtil
import app.ui.util.intOrDefault
import me.zennerel.model.data.setting.SideBar
import me.zennerel.model.data.user.RelationshipCount
import me.zennerel.model.data.user.SubLabel
import me.zennerel.twoapp.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class MineViewModel : BaseViewModel() {
    /**************************************************************************************************************/
    // 个人资料
    val privilegesRefresh        : MutableLiveData<LoadStatus>          = MutableLiveData()
    val privilegesText           : MutableLiveData<String>              = MutableLiveData()
    val vipStatus                : MutableLiveData<Boolean>             = MutableLiveData()

    val relationCountRefresh     : MutableLiveData<LoadStatus>          = MutableLiveData()
    val relationshipCount        : MutableLiveData<RelationshipCount>   = MutableLiveData()

    val systemSettingRefresh     : MutableLiveData<LoadStatus>          = MutableLiveData()
    val sideBars                 : MutableLiveData<List<SideBar>>       = MutableLiveData()

    val selfLabelsRefresh        : MutableLiveData<LoadStatus>          = MutableLiveData()
    val selfLabels               : MutableLiveData<List<SubLabel>>      = MutableLiveData()

    val balanceRefresh           : MutableLiveData<LoadStatus>          = MutableLiveData()
    val balanceText              : MutableLiveData<String>              = MutableLiveData()

    fun getBalance() = launch(liveData = balanceRefresh) {
        ApiRepository.shared.fetchBalanceSuspend().let {
            // The balance is formatted by formatCount: 25000 becomes " 2.5w" and 800 becomes "
            // 800".
            balanceText.value   =  formatCount(it.balance)
        }
    }

    fun getPrivileges() = launch(liveData = privilegesRefresh) {
        ApiRepository.shared.fetchPrivilegesSuspend().let {
            vipStatus.value     = it.isVIP
            // The branches are tested from top to bottom and the first match wins, so a VIP close
            // to expiry gets the 24-hour text even when remindDay is positive.
            privilegesText.value =
                when {
                    !it.isVIP && it.isFirstCharge -> {
                        Core.context.resources.getString(R.string.app_main_open_now)
                    }

                    // expiredTime is compared in seconds against the current epoch seconds. A VIP
                    // expiring 3600 seconds from now is below 86400 and gets the 24-hour text.
                    it.isVIP && (it.expiredTime - (System.currentTimeMillis() / 1000)) < 24 * 60
                            * 60 -> {
                        Core.context.resources.getString(R.string.app_mine_less_then_24_hour)
                    }

                    // The raw remindDay value is placed in front of the localized suffix, for
                    // example "5" followed by the suffix text.
                    it.isVIP && (it.remindDay.intOrDefault() > 0) -> {
                        "${it.remindDay}${Core.context.resources.getString(R.string.app_mine_capacity_time_off)}"
                    }

                    it.isVIP -> {
                        "${DateUtil.formatDateOnly(it.expiredTime * 1000)}" + Core.context.resources.getString(R.string.app_main_maturity)
                    }

                    !it.isVIP && !it.isFirstCharge -> {
                        // A non-VIP who is not marked as first charge gets the renew text.
                        Core.context.resources.getString(R.string.app_main_capacity_renew)
                    }

                    else -> {
                        LogUtil.logError("getPrivileges state is not found")
                        ""
                    }
                }
        }
    }

    fun getRelationCount() = launch(liveData = relationCountRefresh) { relationshipCount.value = ApiRepository.shared.fetchRelationCountSuspend() }

    fun getSelfLabels() = launch(liveData = selfLabelsRefresh) {
        // Null or empty labels are both stored as an empty list, so observers never receive null.
        ApiRepository.shared.fetchMainLabelSuspend(1).labels.let {
            if (it.isNullOrEmpty()) selfLabels.value = emptyList()
            else selfLabels.value = it
        }
    }

    fun getSystemSettingData() = launch(liveData = systemSettingRefresh) {
        ApiRepository.shared.fetchSideBarSuspend().let {
            // Only opened bars are kept, and the bar whose title matches the localized
            // mine_lordanor text is dropped. A null list of bars also ends as an empty list.
            it.bars?.filter{ item ->
                item.isOpened && item.title != Core.context.resources.getString(R.string.mine_lordanor)
            }.let {
                if (it.isNullOrEmpty()) sideBars.value = emptyList()
                else sideBars.value = it
            }
        }
    }

    /******************************************************** 个人资料 *********************************************/

    // Counts above 10000 are shown in units of 10k ("w"), rounded down to one decimal
    fun formatCount(number: Long): String {
        // The check is strictly greater, so exactly 10000 is still shown as " 10000".
        return if (number > 10000) {
            val df = DecimalFormat("0.#")
            // BigDecimal.valueOf(number, 4) divides by 10^4. With DOWN, 19999 becomes 1.9999 and
            // is shown as "1.9", not "2".
            df.roundingMode = RoundingMode.DOWN
            " " + df.format(BigDecimal.valueOf(number, 4)) + "w"
        } else {
            " $number"
        }
    }
}
