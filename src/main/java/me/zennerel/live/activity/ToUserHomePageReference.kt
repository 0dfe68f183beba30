package me.zennerel.live.activity

import app.module.live.presenter.LivePresenter
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Reference bound to one presenter, with arity 3, so invoke forwards all three arguments to
 * greet.
 */
internal class ToUserHomePageReference
        (private val p: LivePresenter)
    : Function3<Int, String, String, Unit> {
    override fun invoke(userId: Int, from: String, greetingSource: String) {
        p.greet(userId, from, greetingSource)
    }

    fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LivePresenter::class.java)
    }

    fun getName(): String {
        return "greet"
    }

    // This must stay in step with the JVM descriptor of greet(Int, String, String).
    fun getSignature(): String {
        return "greet(ILjava/lang/String;Ljava/lang/String;)V"
    }
}
