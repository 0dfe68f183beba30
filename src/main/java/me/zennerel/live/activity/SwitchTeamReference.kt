package me.zennerel.live.activity

import app.module.live.presenter.LivePresenter
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import me.zennerel.model.data.live.LiveGuestBrief

/**
 * Reference bound to one presenter, with arity 1, so invoke forwards the guest to toSwitchTeam.
 */
internal class SwitchTeamReference
        (private val p: LivePresenter)
    : FunctionReference(1, p), Function1<LiveGuestBrief, Unit> {
    override fun invoke(p1: LiveGuestBrief) {
        p.toSwitchTeam(p1)

    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LivePresenter::class.java)
    }

    override fun getName(): String {
        return "toSwitchTeam"
    }

    // The descriptor must name LiveGuestBrief's full class path, or reflection cannot resolve the
    // method.
    override fun getSignature(): String {
        return "toSwitchTeam(Lme/zennerel/model/data/live/LiveGuestBrief;)V"
    }
}
