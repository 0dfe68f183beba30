/*
 * Maps each share platform to a fixed integer code, starting at 1.
 */
package app.user.route

enum class SharePlatform(val value: Int){
    WEIBO(1),
    QQ(2), 
    PHONE(3),
    WECHAT(4),
    HUAWEI(5)
}
