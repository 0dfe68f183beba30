/*
 * Builds a GameItemAdapter for the activity, starting with an empty game list.
 */
package me.zennerel.lordanor.room

class GameAdapterProvider(val activity: LordanorRoomActivity) : () -> GameItemAdapter {
    override fun invoke() = GameItemAdapter(this, ArrayList())
}
