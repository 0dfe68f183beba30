/*
 * Binds the list footer row to one of three states, chosen from the item's hasMore flag and the
 * current connectivity: a spinner with loading text, a no-network message, or a no-more message.
 */
package app.paging.footer

import android.view.View
import app.album.ui.BindingItemAdapter
import app.binding3.ProgressTextBaseBinding
import app.network2.NetworkManager
import me.zennerel.core.R

public class FooterViewDelegate : BindingItemAdapter<FooterData, ProgressTextBaseBinding>() {

    private val layoutId: Int = R.layout.recyclerview_footer

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun bindItem(itemDataBinding: ProgressTextBaseBinding,
                          itemData: FooterData, position: Int) {
        if (itemData.hasMore) {
            // Connectivity is read only at bind time, so the footer changes only after it is
            // rebound.
            if (NetworkManager.isNetworkConnected(itemDataBinding.root.context)) {
                itemDataBinding.progressBar.visibility = View.VISIBLE
                itemDataBinding.textView.setText(R.string.recycler_loading)
            } else {
                itemDataBinding.progressBar.visibility = View.GONE
                itemDataBinding.textView.setText(R.string.recycler_no_network)
            }
        } else {
            itemDataBinding.progressBar.visibility = View.GONE
            itemDataBinding.textView.setText(R.string.recycler_no_more)
        }
    }

}
