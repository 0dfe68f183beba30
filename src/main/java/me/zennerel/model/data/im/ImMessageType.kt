package me.zennerel.model.data.im

/**
 * These are plain Ints, so the compiler won't catch a duplicated value; each must stay unique.
 */
object ImMessageType {

    /** 文本消息 */
    const val TEXT = 1
    /** 图片类消息 */
    const val IMAGE = 2
    /** 表情消息(大表情) */
    const val FACE = 3
    /** 语音类消息 */
    const val AUDIO = 4
    /** 红包 */
    const val RED_ENVELOPE = 5
    /** 通话类消息 */
    const val CALL_HISTORY = 6
    /** 通知类消息 */
    const val TIPS = 7
    /** web2native消息 */
    const val WEB = 8
    /** 系统消息 - 图片（透传） */
    const val SYSTEM_IMAGE = 9
    /** 情绪消息 */
    const val EMOTION = 10
    /** 红包分享卡片 */
    const val LIVE_RED_ENVELOP_SHARE = 36
    /**
     * Value 69 is outside the 42..58 lordanor range.
     */
    const val LIVE_SHARE = 69

    /** 动态推荐消息 */
    const val SYSTEM_MOMENTS_RECOMMEND = 37
    /** 阅后即焚消息 */
    const val READ_DESTROY_IMAGE = 38
    /** 约玩类消息 */
    const val PROVIDER_REQUEST_START = 49
    const val BOSS_START = 51
    const val ALLEGE_START = 56     /**投诉开始*/
    const val ALLEGE_SUCCESS = 57   /**投诉成功*/
    const val ALLEGE_FAILURE = 58   /**投诉失败*/
    const val BOSS_REJECT_START = 50    /** Boss发起约玩 */
    const val BOSS_COMPLETE = 53    /** Boss 完成 */
    const val LORDANOR_TIMEOUT_COMPLETE = 54 /** 超时 */
    /**
     * Lets Java callers write ImMessageType.isLordanorType(...) without INSTANCE.
     */
    @JvmStatic
    fun isLordanorType(type: Int): Boolean {    /** 42-58 都属于约玩类型消息 */
        // The range 42..58 is inclusive, so every type in it matches, including BOSS_START and
        // PROVIDER_REFUND. A lordanor type outside it would not match.
        return type in PROVIDER_RECEIVE..ALLEGE_FAILURE
    }

    const val PROVIDER_RECEIVE = 42     /** 陪玩收到约玩 */
    const val PROVIDER_TIMEOUT = 43     /** 约玩已过期 */
    const val LORDANOR_CANCEL = 44
    const val BOSS_REFUND = 45
    const val PROVIDER_ACCEPT_REFUND = 46   /** boss 异常退款 */
    const val PROVIDER_REJECT_REFUND = 47   /** 服务者拒绝退款 */
    const val PROVIDER_ACCEPT = 48          /** 服务者已接单 */
    const val PROVIDER_REQUEST_COMPLETE = 52    /** 陪玩申请了点单完成 */

    const val PROVIDER_REFUND = 55
    const val RECEIVE_COINS = 61

    const val APPEARANCE = 68

    //web页面消息实体类型（无需转成具体消息实体）
    const val FACE_GIF = 901 //表情
    const val FACE_IMAGE = 902 //图片
    const val GREETING = 903 //招呼
    const val UNKNOWN = 999   //未知消息类型
}
