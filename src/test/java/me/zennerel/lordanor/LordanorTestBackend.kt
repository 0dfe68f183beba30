package me.zennerel.lordanor

import app.callstate.AppConfig
import stubs.backend.AccountArea
import stubs.backend.Backend
import stubs.backend.LordanorArea
import stubs.backend.SysArea

/** One backend for this folder's tests: the app's API client keeps the first base URL it is given. */
object LordanorTestBackend {
    private val lordanor = LordanorArea()
    val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), lordanor).also { AppConfig.baseUrl = it.baseUrl() } }

    /** The backend's coach-room area; the backend starts on first use. */
    val area: LordanorArea get() = lordanor.also { backend }
}
