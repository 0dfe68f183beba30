/*
 * Provider choices mapped to explicit integer codes 0 through 3.
 */
package k.a.c.constant

enum class AsrProvider(val value: Int) {
    CLOSED(0),
    BAIDU(1),
    IFLYTEK(2),
    ALL(3)
}
