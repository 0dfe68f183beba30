package app.match.type

/**
 * 功能模块枚举
 */
enum class FeatureModule(val value:String){
    GARROTOR("garrotor"),//匿名
    ACCOUNT("account"),//账号
    LIVE("live"), //直播
    CALL("call"),//通话
    MOMENTS("moments"),//动态
    IM("im"),//私聊
    DISCOVERY("discovery"),
    /**
     * Unlike the other values, this one is mixed case, so string comparisons must match it
     * exactly.
     */
    ANONYCHAT("anonyChat") ;//匿名聊天
}
