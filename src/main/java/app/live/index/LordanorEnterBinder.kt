/*
 * Fills a flow container with tag views for one LiveLordanorEnter row, limited to two lines, and
 * sends taps on the whole row to the subclass's onItemClick through clickJitter.
 */
package app.live.index

import android.view.LayoutInflater
import android.widget.TextView
import app.album.ui.BindingItemAdapter
import app.ui.util.clickJitter
import app.callstate.Core
import live.databinding.FlowTagsBindingBase
import me.zennerel.live.R
import me.zennerel.model.data.live.LiveLordanorEnter

/**
 * Binds the lordanor entry row. Its tags come from a fixed string array, not from itemData.
 */
abstract class LordanorEnterBinder: BindingItemAdapter<LiveLordanorEnter, FlowTagsBindingBase>() {

    abstract fun onItemClick()

    override fun getLayoutId(): Int = R.layout.live_layout_index_lordanor

    override fun bindItem(itemDataBinding: FlowTagsBindingBase, itemData: LiveLordanorEnter, position: Int) {
        itemDataBinding.tagFlow.setMaxLine(2)
        // Clearing first stops a recycled row from stacking the previous bind's tags in front of
        // the new ones.
        itemDataBinding.tagFlow.removeAllViews()
        val array = Core.contextStr.resources.getStringArray(R.array.live_item_lordanor)
        // Each tag is inflated against tagFlow with attachToRoot false so it gets that parent's
        // layout params, then added by hand in array order.
        array.forEach { text ->
            val view = LayoutInflater.from(itemDataBinding.rootLayout.context).inflate(R.layout.live_item_index_lordanor_games, itemDataBinding.tagFlow,
                    false) as TextView
            view.text = text
            itemDataBinding.tagFlow.addView(view)
        }
        itemDataBinding.root.clickJitter {
            onItemClick()
        }
    }
}
