/*
 * Shows a fixed list of emoji stickers, each as a drawable resource in an image view. A tap hands
 * that EmojiSticker, typed as a BaseSticker, to clickListener.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import me.zennerel.im.R
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.EmojiSticker

class EmojiStickerAdapter(
    context: Context,
    private val stickers: List<EmojiSticker>,
    val clickListener: (BaseSticker) -> Unit
) : RecyclerView.Adapter<EmojiStickerAdapter.EmojiViewHolder>() {

    /**
     * The inflater is made once from the constructor's context, which is not otherwise kept.
     */
    private val inflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        val sticker = stickers[position]
        // Each sticker is drawn from its resource id, with no loading or caching step.
        holder.itemView.findViewById<ImageView>(R.id.iv_emoji_icon).setImageResource(sticker.resId)
        // The listener is replaced on every bind, so a recycled row reports the sticker it
        // currently shows.
        holder.itemView.setOnClickListener { clickListener(sticker) }
    }

    override fun getItemCount() = stickers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val view = inflater.inflate(R.layout.im_item_sticker_emoji, parent, false)
        return EmojiViewHolder(view)
    }

    inner class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
