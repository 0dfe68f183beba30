package me.zennerel.live.activity

import app.module.live.presenter.LivePresenter
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Reference bound to one presenter, with arity 1, so invoke forwards the id to toSpam.
 */
internal class ToSpamReference
        (private val p: LivePresenter)
    : FunctionReference(1, p), Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        p.toSpam(p1)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LivePresenter::class.java)
    }

    override fun getName(): String {
        return "toSpam"
    }

    // This must match the descriptor of toSpam(Int).
    override fun getSignature(): String {
        return "toSpam(I)V"
    }
}
