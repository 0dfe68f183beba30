package me.zennerel.tinker.service

import com.tencent.tinker.lib.service.DefaultTinkerResultService

/** Receives the patch service's result (TinkerManager installs it): Tinker's default handling. */
class TinkerResultService : DefaultTinkerResultService()
