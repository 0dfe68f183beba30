/*
 * Each platform has an index, tag, name and request code; index is not the ordinal (WECHAT is
 * second, index 4).
 */
package me.zennerel.model.thirdparty

enum class PlatformEnum(
        val index: Int,
        val tag: String,
        val appName: String,
        val requestCode: Int) {

    /**
     * Request codes step by ten: 10, 20, 30, 40, then 0.
     */
    WEIBO(1, "weibo", "微博", 0xa),
    WECHAT(4 ,"weixin", "微信", 0x14),
    QQ(2, "qq", "QQ", 0x1e),
    GOOGLE(7, "google", "Google", 0x28),
    UNKNOWN(-1, "unknown", "未知", 0x0)

}
