/*
 * Posts a new GarrotorContinue event to the default EventDispatcher on every invocation.
 */
package me.zennerel.call.garrotor

import app.rx.EventDispatcher
import me.zennerel.model.event.call.GarrotorContinue

object ContinuePoster : () -> Unit {

    override fun invoke() {
        EventDispatcher.getDefault().post(GarrotorContinue())
    }
}
