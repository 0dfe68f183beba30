package app.call.history

import me.zennerel.model.data.call.GarrotorRetrieve

/**
 * A plain mutable holder. Every field stays null until a caller sets it.
 */
class CallHistoryArgs {

    /**
     * Call id
     */
    var callId: String? = null

    /**
     * User id
     */
    var userId: Int? = null

    /**
     * User data
     */
    var data: GarrotorRetrieve? = null

    /**
     * The position is accepted but not stored.
     */
    fun setPosition(position: Int?) {

    }

}
