package me.zennerel.live.activity

import app.module.live.presenter.LivePresenter
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Reference bound to one presenter, with arity 3, so invoke forwards all three arguments to
 * toUserHomePage.
 */
internal class ToUserHomePageReference
        (private val p: LivePresenter)
    : FunctionReference(3, p), Function3<Int, String, String, Unit> {
    override fun invoke(p1: Int, p2: String, p3: String) {
        p.toUserHomePage(p1, p2, p3)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LivePresenter::class.java)
    }

    override fun getName(): String {
        return "toUserHomePage"
    }

    // This must stay in step with the JVM descriptor of toUserHomePage(Int, String, String).
    override fun getSignature(): String {
        return "toUserHomePage(ILjava/lang/String;Ljava/lang/String;)V"
    }
}
