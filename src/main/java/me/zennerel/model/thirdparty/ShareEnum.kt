/*
 * Share targets with action codes 1 to 6 and request codes 101 to 106.
 */
package me.zennerel.model.thirdparty

enum class ShareEnum(val action: Int, val requestCode: Int) {
    QQ(0x1, 0x65),
    QZONE(0x2, 0x66),
    QQ_PUBLISH(0x3, 0x67),
    WECHAT(0x4, 0x68),
    WECHAT_MOMENT(0x5, 0x69),
    WEIBO(0x6, 0x6a)
}
