/*
 * Binds the footer row into one of three states. More data with a network shows a spinner and a
 * loading text. More data without a network hides the spinner and shows a no-network text. No more
 * data hides the spinner and shows a no-more text.
 */
package app.recycler.footer

import android.view.View
import app.album.ui.BindingItemAdapter
import app.binding3.ProgressTextBinding
import app.network2.NetworkManager
import me.zennerel.core.R

/**
 * 尾部显示的item
 */
class FooterItemBinder : BindingItemAdapter<FooterBean, ProgressTextBinding>() {

    private val layoutId = R.layout.common_recyclerview_footer

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun bindItem(itemDataBinding: ProgressTextBinding, itemData: FooterBean, position: Int) {
        if (itemData.hasMore) {
            // Connectivity is checked on each bind, so the row changes only when it is rebound.
            if (NetworkManager.isNetworkConnected(itemDataBinding.root.context)) {
                itemDataBinding.progressLoading.visibility = View.VISIBLE
                itemDataBinding.tvDescribe.setText(R.string.recycler_loading)
            } else {
                itemDataBinding.progressLoading.visibility = View.GONE
                itemDataBinding.tvDescribe.setText(R.string.recycler_no_network)
            }
        } else {
            itemDataBinding.progressLoading.visibility = View.GONE
            itemDataBinding.tvDescribe.setText(R.string.recycler_no_more)
        }
    }

}
