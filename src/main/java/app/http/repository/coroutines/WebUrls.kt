/*
 * Holds the web page URLs the app opens, all built once from a base URL chosen when the object is
 * first used. WEB_BASE_URL comes from a random entry of AppContextHolder.webDomains, or else from
 * a fixed host chosen by AppConfig.useHttps. The agreement and privacy pages can instead point at
 * fixed sites depending on channel and variant. URLs ending in "=" expect the caller to append a
 * value, such as a user or live id.
 */
package app.http.repository.coroutines

import app.ui.util.randomElem
import app.callstate.AppConfig
import app.callstate.AppContextHolder

object WebUrls {

    /** The form that callers of WebUrls.instance write. */
    val instance: WebUrls get() = this

    /**
     * Every URL below is computed from this value during initialization, so assigning WEB_BASE_URL
     * later does not change any of them.
     */
    var WEB_BASE_URL = if (!AppContextHolder.webDomains.isNullOrEmpty()) {
        AppContextHolder.webDomains!!.randomElem()
    } else {
        // Used only when webDomains is null or empty.
        if (AppConfig.useHttps) "https://m.webapp.example" else "http://testm.webapp.example"
    }


    // 服务条款
    val userAgreementUrl: String =
        if (AppConfig.channel == "3" && AppConfig.variant != "keep") {
            "https://www.app-site.example/useragreement.html"
        } else if (AppConfig.channel == "3" && AppConfig.variant == "keep") {
            "https://docs.partner-site.example/agreement.html"
        } else {
            // Example: channel 3 with variant keep gets the partner agreement page, channel 3 with
            // any other variant gets the app-site page, and every other channel gets the page
            // under WEB_BASE_URL.
            WEB_BASE_URL + "/useragreement.html"
        }

    // 隐私政策
    val privacyUrl: String =
        if (AppConfig.variant != "keep") {
            "https://www.app-site.example/userprivacy.html"
        }else{
            "https://docs.partner-site.example/privacy.html"
        }

    // 收益-统计
    val statisticUrl: String = WEB_BASE_URL + "/statistic/index.html?userid="

    // 信用圈
    val creditUrl: String = WEB_BASE_URL + "/statistic/credit.html"

    // 超级权益
    val superPowerUrl: String = WEB_BASE_URL + "/superPower"

    // 直播间页面-贡献榜
    val liveRankUrl: String = WEB_BASE_URL + "/live/newranklist.html?kind="

    // 直播间页面-总榜
    val allRankUrl: String = WEB_BASE_URL + "/live/allrank.html"

    // 直播间页面-流水榜
    val newRankUrl: String = WEB_BASE_URL + "/live/newrank.html"

    // 直播间页面-月排行
    val monthRankUrl: String = WEB_BASE_URL + "/live/monthrank.html"

    // 直播间页面
    val liveUrl: String = WEB_BASE_URL + "/live/index.html?liveid="

    // 直播间页面-分享
    val videoUrl: String = WEB_BASE_URL + "/live/video.html?videokey="

    // 新手引导-个人中心
    val guideNeteasePersonUrl: String = WEB_BASE_URL + "/lark/guideNeteasePerson.html"

    // 新手引导-个人中心
    val guideQqPersonUrl: String = WEB_BASE_URL + "/lark/guideQqPerson.html"

    // 新手引导-首页
    val guideNeteaseUrl: String = WEB_BASE_URL + "/lark/guideNetease.html"

    // 新手引导-首页
    val guideQqUrl: String = WEB_BASE_URL + "/lark/guideQq.html"

    // Meet 链接
    val meetUrl: String = WEB_BASE_URL + "/meet/home?ownerId="

    // 充值
    val rechargeUrl: String = WEB_BASE_URL + "/wallet/rechargeAndroid.html"

    // 我的米豆
    val grainUrl: String = WEB_BASE_URL + "/wallet/mygrain.html"

    // 账户明细
    val detailsUrl: String = WEB_BASE_URL + "/wallet/details.html"

    // 实名认证
    val certificationUrl: String = WEB_BASE_URL + "/wallet/certification.html"
    /**
     * A hash route under the help page; the part after # is not sent to the server and is read by
     * the page itself.
     */
    val helpFinanceUrl: String = WEB_BASE_URL + "/helptext/#/finance"

    // 兑换
    private val exchangeUrl: String = WEB_BASE_URL + "/wallet/exchange.html"

    // 提现
    private val withdrawUrl: String = WEB_BASE_URL + "/wallet/withdrawAndroid.html"

    // 抢红包
    val grabMoneyUrl: String = WEB_BASE_URL + "/group/grabMoney.html"

    // 游戏规则
    private val gameRuleUrl: String = WEB_BASE_URL + "/lark/gameRule.html"

    // 问答
    private val statisticHelpUrl: String = WEB_BASE_URL + "/statistic/alternativeQA.html"

    // 帮助
    val helpTextUrl: String = WEB_BASE_URL + "/helptext"

    // 注销协议
    val destroyUrl: String = WEB_BASE_URL + "/destroy"

    // 厅内音浪榜
    val playroomRankUrl: String = WEB_BASE_URL + "/live/playroomrank.html?kind="

    // 主播音浪榜
    val playerRankUrl: String = WEB_BASE_URL + "/live/playerrank.html"

}
