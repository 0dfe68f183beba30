package me.zennerel.model.thirdparty

/**
 * 分享参数基类
 */
open class ShareParam
