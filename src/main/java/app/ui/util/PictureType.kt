package app.ui.util

enum class PictureType {
    LIVE_COVER,// 直播间
    AVATAR,// 用户头像
    MOMENT,// 发布的图片或小咖秀封面图
    MOMENT_DELIVERY//小咖秀视频比率
}
