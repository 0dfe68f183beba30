/*
 * Binds one LivePresenter as a one-argument function. Invoking it with a guest calls
 * showSwitchTeam on that presenter and returns Unit.
 */
package me.zennerel.live.activity

import app.module.live.presenter.LivePresenter
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import me.zennerel.model.data.live.LiveGuestBrief

internal class SwitchTeamReference
        (private val p: LivePresenter)
    : Function1<LiveGuestBrief, Unit> {
    override fun invoke(guest: LiveGuestBrief) {
        p.showSwitchTeam(guest)

    }

    fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LivePresenter::class.java)
    }

    fun getName(): String {
        return "toSwitchTeam"
    }

    // JVM-style descriptor: one LiveGuestBrief reference parameter and a void return.
    fun getSignature(): String {
        return "toSwitchTeam(Lme/zennerel/model/data/live/LiveGuestBrief;)V"
    }
}
