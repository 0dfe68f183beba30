package me.zennerel.user.account

import stubs.backend.AccountArea
import stubs.backend.AccountJobsArea
import stubs.backend.Backend
import stubs.backend.SysArea

/**
 * One backend for the account tests: the app builds its HTTP client once, with the first base
 * URL that it is given, so every test talks to the same server.
 */
object AccountBackend {
    val accounts = AccountJobsArea()
    val backend: Backend by lazy { Backend.start(SysArea(), AccountArea(), accounts) }
}
