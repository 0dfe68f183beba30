/*
 * Shows purchasable products as rows: setData fills the adapter's own list, onBindViewHolder
 * writes each product's name, an optional bonus line and the price, and a tap hands that Product
 * to onItemClicked.
 */
package app.album.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callstate.Core
import app.cache.ui.BaseViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.common_item_wallet_product.view.*
import me.zennerel.core.R
import me.zennerel.model.data.recharge.Product

class ProductAdapter(context: Context, private val onItemClicked: (Product) -> Unit)
    : RecyclerView.Adapter<ProductAdapter.ProductHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val products: ArrayList<Product> = arrayListOf()

    override fun getItemCount(): Int = products.size

    fun setData(list: ArrayList<Product>?) {
        // Null or empty input is ignored, so the current rows stay and no refresh runs.
        if (list == null || list.isEmpty()) return
        products.clear()
        products.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductHolder {
        val view = inflater.inflate(R.layout.common_item_wallet_product, parent, false)
        return ProductHolder(view)
    }

    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        val product = products[position]
        holder.itemView.tv_product_name.text =
            Core.AppContextHolder.get().getString(R.string.wallet_product_coins, product.name)
        // A positive send shows the bonus line; otherwise GONE collapses it. Both branches set
        // visibility because holders are recycled.
        if (product.send > 0) {
            holder.itemView.tv_product_discount.visibility = View.VISIBLE
            // rewardKind 1 picks one bonus wording and any other value picks the other; each is
            // formatted with send.
            if (product.rewardKind == 1) {
                holder.itemView.tv_product_discount.text =
                    Core.AppContextHolder.get().getString(R.string.base_free_ration_for_the_first_charge, product.send)
            } else {
                holder.itemView.tv_product_discount.text =
                    Core.AppContextHolder.get().getString(R.string.base_give_another_ration, product.send)
            }
        } else {
            holder.itemView.tv_product_discount.visibility = View.GONE
        }
        // price is divided by 100 before formatting, so a price of 600 is passed as 6.0.
        holder.itemView.tv_product_price.text =
            Core.AppContextHolder.get().getString(R.string.base_yuan, product.price / 100f)
        // The listener is set on every bind so a recycled row reports the product it now shows.
        // The callback runs before the analytics call.
        holder.itemView.setOnClickListener {
            onItemClicked(product)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    inner class ProductHolder(itemView: View): BaseViewHolder(itemView)
}
