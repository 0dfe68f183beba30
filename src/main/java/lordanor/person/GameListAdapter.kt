/*
 * Abstract base binding adapter over a mutable list of room games that fixes the recycler layout
 * resource its views inflate.
 */
package lordanor.person

import app.binding3.RecyclerBaseBinding
import app.album.ui.BaseBindingAdapter
import me.zennerel.model.data.lordanor.LordanorRoomListBean
import me.zennerel.lordanor.R

abstract class GameListAdapter(val games: MutableList<LordanorRoomListBean.Game>) : BaseBindingAdapter<LordanorRoomListBean.Game, RecyclerBaseBinding>(games) {
    override fun getLayoutId(): Int = R.layout.recyclerview
}
