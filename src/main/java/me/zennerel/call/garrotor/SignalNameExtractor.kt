/*
 * Maps a GarrotorSignals.Signal to its name, passed through stringOrDefault so the result is a
 * String.
 */
package me.zennerel.call.garrotor

import app.ui.util.stringOrDefault
import me.zennerel.model.data.call.GarrotorSignals

object SignalNameExtractor : (GarrotorSignals.Signal) -> String {

    override fun invoke(signal: GarrotorSignals.Signal) = signal.name.stringOrDefault()
}
