/*
 * Shows gifts as a grid of fixed-width cells and reports taps on them both to a callback and to an
 * Rx stream. The adapter is also the Observable source: subscribe stores the emitter, and each
 * cell's click listener later pushes the tapped gift into it. Binding resizes the gift image from
 * the screen width. It also switches the row between normal, self-bordered and ad looks, a price
 * or amount label, and a countdown overlay. Because holders are recycled, every branch sets the
 * visibility and size it depends on.
 */
package live.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cache.base.BaseListAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.load
import app.ui.util.stringOrDefault
import app.ui.util.toastShort
import app.network2.NetworkUtils
import app.live.presenter.LiveGiftPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import kotlinx.android.synthetic.main.live_item_gift.view.*
import me.zennerel.live.R
import me.zennerel.live.model.GiftUnit
import me.zennerel.model.data.gift.Gift
import me.zennerel.model.data.gift.GiftMode

class GiftAdapter(context: Context, presenter: LiveGiftPresenter, block: (Gift, Int) -> Unit) : BaseListAdapter<Gift, GiftAdapter.GiftViewHolder>(ArrayList(), context), ObservableOnSubscribe<Gift> {
    val clickBlock: (Gift, Int) -> Unit = block
    /**
     * Read once at construction, so every size below is fixed for the adapter's lifetime.
     */
    private val screenWidth: Int = context.resources.displayMetrics.widthPixels
    /**
     * Only the latest subscriber's emitter is kept; a new subscribe replaces it, and while it is
     * null clicks still reach clickBlock but emit nothing.
     */
    private var listener: ObservableEmitter<in Gift>? = null
    private val requestOptions = RequestOptions().placeholder(R.drawable.ic_default_avatar)
        .error(R.drawable.ic_default_avatar)
        .fallback(R.drawable.ic_default_avatar)
    private val balanceIcon = ContextCompat.getDrawable(context, R.drawable.live_gifts_balance)
    // a quarter of the screen width
    private val itemWidth = screenWidth / 4
    // block padding
    private val itemPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, context.resources.displayMetrics).toInt()
    private val CN_Size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12F, context.resources.displayMetrics)

    val gifts: List<Gift>
        get() = data

    fun getItem(index: Int): Gift {
        return data[index]
    }

    override fun subscribe(e: ObservableEmitter<Gift>) {
        listener = e
    }

    /**
     * Empties the backing list, refills it and redraws every row; an empty list leaves the grid
     * blank.
     */
    fun replaceGifts(gifts: List<Gift>) {
        this.data.clear()
        this.data.addAll(gifts)
        notifyDataSetChanged()
    }

    /**
     * Every row uses one layout, so one view type is enough.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * The image keeps a 158:111 ratio inside the cell padding, for example 1080 px wide at density
     * 3 gives a 270 px cell, 270 - 2*30 = 210 px wide and 210*111/158 = 147 px high after integer
     * division.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftAdapter.GiftViewHolder {
        return GiftViewHolder(inflater.inflate(R.layout.live_item_gift, parent, false).apply {
            findViewById<View>(R.id.iv_gift_avatar).apply {
                layoutParams = layoutParams.apply {
                    width = itemWidth - itemPadding.times(2)
                    height = this.width * 111 / 158
                }
            }
            layoutParams = layoutParams.apply {
                width = itemWidth
            }
        })
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        val gift = data[position]
        holder.itemView.findViewById<TextView>(R.id.tv_gift_name).apply {
            text = gift.name
        }
        // Self-mode gifts draw the border at full image size and shrink the avatar to 70% inside
        // it, for example 210x147 becomes 147x102.
        if (gift.mode == GiftMode.SELF.ordinal) {
            holder.itemView.findViewById<ImageView>(R.id.iv_gift_self_border).apply {
                layoutParams = layoutParams.apply {
                    width = itemWidth - itemPadding.times(2)
                    height = this.width * 111 / 158
                }
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_gift_avatar).apply {
                layoutParams = layoutParams.apply {
                    width = (holder.itemView.iv_gift_self_border.layoutParams.width * 0.7).toInt()
                    height = (holder.itemView.iv_gift_self_border.layoutParams.height * 0.7).toInt()
                }
            }
            holder.itemView.iv_gift_self_border.visibility = View.VISIBLE
            Glide.with(context).load(gift.imageUrl).apply(requestOptions).into(holder.itemView.iv_gift_avatar)
            holder.itemView.iv_gift_self_border.apply {
                load(gift.borderUrl.stringOrDefault())
            }
        } else {
            // Restores the full avatar size, because a recycled holder may still carry the 70%
            // size set by the self branch.
            holder.itemView.iv_gift_self_border.visibility = View.GONE
            holder.itemView.iv_gift_avatar.apply {
                layoutParams = layoutParams.apply {
                    width = itemWidth - itemPadding.times(2)
                    height = this.width * 111 / 158
                }
            }
            Glide.with(context).load(gift.imageUrl).apply(requestOptions).into(holder.itemView.iv_gift_avatar)
        }
        // ADS
        if (gift.mode == GiftMode.ADS.ordinal) {
            holder.itemView.v_ad_bg.visibility = View.VISIBLE
            holder.itemView.tv_gift_price.visibility = View.GONE
        } else {
            holder.itemView.v_ad_bg.visibility = View.GONE
            holder.itemView.tv_gift_price.visibility = View.VISIBLE
            when {
                // An amount label is used only when unit has at least two entries and the first is
                // the AMOUNT ordinal as text, giving amount followed by unit[1] with no icon. A
                // null, short or other unit falls back to the price with the balance icon.
                gift.unit != null && gift.unit.size > 1 && gift.unit[0] == GiftUnit.AMOUNT.ordinal.toString() -> {
                    holder.itemView.tv_gift_price.setCompoundDrawables(null, null, null, null)
                    holder.itemView.tv_gift_price.text = "${gift.amount}${gift.unit[1]}"
                }
                else -> {
                    holder.itemView.tv_gift_price.setCompoundDrawablesWithIntrinsicBounds(balanceIcon, null, null, null)
                    holder.itemView.tv_gift_price.text = "${gift.price}"
                }
            }
        }

        // The countdown text comes already formatted from the gift; this only shows or hides the
        // overlay.
        if (gift.timing) {
            holder.itemView.v_time_count.visibility = View.VISIBLE
            holder.itemView.tv_timer_seconds.text = gift.tickSeconds
            holder.itemView.tv_timer_millis_seconds.text = gift.tickMillisSeconds
        } else {
            holder.itemView.v_time_count.visibility = View.GONE
        }
        // A new listener is made on each bind so it captures the current gift and adapter
        // position.
        holder.itemView.setOnClickListener(GiftAdapter.GiftClickListener(gift, this, holder, position))
    }

    /**
     * Only flips the flag; nothing is redrawn until that row is bound again.
     */
    fun clearTiming(index: Int) {
        data[index].timing = false
    }

    class GiftViewHolder(itemView: View) : BaseViewHolder(itemView)

    class GiftClickListener(private val gift: Gift, private val adapter: GiftAdapter, holder: GiftViewHolder, private val position: Int) : View.OnClickListener {

        /**
         * Without a network only a toast is shown. Otherwise the gift records its position, then
         * goes to the Rx subscriber and then to clickBlock, in that order.
         */
        override fun onClick(v: View) {
            if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                gift.position = position
                adapter.listener?.onNext(gift)
                adapter.clickBlock.invoke(gift, position)
            } else {
                val context = adapter.context
                context.toastShort { context.getString(R.string.live_no_network) }
            }
        }
    }
}
