package me.zennerel.model.thirdparty

/** The outcome of one share: the target and its RESULT value. */
data class ShareInfo(val shareEnum: ShareEnum, val shareResult: Int)
