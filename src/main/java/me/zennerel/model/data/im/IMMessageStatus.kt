package me.zennerel.model.data.im

/**
 * Each entry carries a fixed Int code, so reordering entries keeps their values.
 */
enum class IMMessageStatus(val value: Int) {
    Invalid(0),
    //发送中
    Sending(1),
    //发送成功
    SendSucc(2),
    //发送失败
    SendFail(3),
    //已经删除
    HasDeleted(4);
}
