package app.match.type

/**
 * 入口枚举
 */
enum class EntryPoint(val value:String){
    /**
     * Values are lower snake case. This one equals FeatureModule.GARROTOR's value, so the string
     * alone does not tell the two enums apart.
     */
    GARROTOR("garrotor"),//匿名
    MOMENTS_RECOMMEND("moments_recommend"),//动态推荐
    IM_CONVERSATION_LIST("im_conversation_list"),//私聊列表
    WEB("web"),//网页
    DISCOVERY("discovery"),//发现页
    ANONY_CHAT_REMATCH("anony_chat_rematch"),//匿名聊天重新匹配
    ANONY_CHAT_CONVERSATION_EMPTY("anony_chat_conversation_empty"),//匿名聊天会话为空
    ANONY_CHAT_MATCH("anony_chat_match"),//匿名聊天匹配
    ANONY_CHAT_MATCHED_NOTIFY_DIALOG("anony_chat_matched_notify_dialog"),//匿名聊天匹配成功通知弹窗
    MAIN_TAB_MOMENTS("main_tab_moments"),
    MAIN_TAB_LIVE("main_tab_live"), ;
}
