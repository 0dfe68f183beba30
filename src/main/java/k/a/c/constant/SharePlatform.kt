package k.a.c.constant

/**
 * Entries carry no explicit value, so reordering them changes their ordinals.
 */
enum class SharePlatform {
    NONE,
    // Wechat
    WECHAT,
    // Friend circle
    PENYOUQUAN,
    // QQ
    QQ,
    // QQ Zone
    QZONE,
    // Weibo
    WEIBO,
    // Clipper
    CLIPPER
}
