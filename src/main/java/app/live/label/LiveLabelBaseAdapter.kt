/*
 * Holds a mutable copy of the given live labels and binds them with the recyclerview layout;
 * subclasses define the remaining binding.
 */
package app.live.label

import app.album.ui.BaseBindingAdapter
import app.binding3.RecyclerBaseBinding
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveLabelList

abstract class LiveLabelBaseAdapter(list: List<LiveLabelList.LiveLabel>): BaseBindingAdapter<LiveLabelList.LiveLabel, RecyclerBaseBinding>(list.toMutableList()) {

    override fun getLayoutId(): Int = R.layout.recyclerview


}
