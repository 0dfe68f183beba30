// Stands in for the Kotlin Android Extensions synthetic properties of layout common_item_wallet_product (View receiver): plain lookups by id.
package kotlinx.android.synthetic.main.common_item_wallet_product.view

import me.zennerel.twoapp.R

val android.view.View.tv_product_discount: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_product_discount)!!
val android.view.View.tv_product_name: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_product_name)!!
val android.view.View.tv_product_price: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_product_price)!!
