package me.zennerel.live.activity

import app.module.live.presenter.LivePresenter
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Reference bound to one presenter, with arity 1, so invoke forwards the id to reportUser.
 */
internal class ToSpamReference
        (private val p: LivePresenter)
    : Function1<Int, Unit> {
    override fun invoke(userId: Int) {
        p.reportUser(userId)
    }

    fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LivePresenter::class.java)
    }

    fun getName(): String {
        return "reportUser"
    }

    // This must match the descriptor of reportUser(Int).
    fun getSignature(): String {
        return "reportUser(I)V"
    }
}
