/*
 * Shows a fixed list of big stickers in a RecyclerView, with one row per BigSticker showing its
 * drawable resource and name. Tapping a row passes that sticker to the block callback.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.zennerel.im.R
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.BigSticker

class BigStickerAdapter(context: Context, private val mList: List<BigSticker>, val block: (BaseSticker) -> Unit) :
    RecyclerView.Adapter<BigStickerAdapter.StickerViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    override fun getItemCount() = mList.count()

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): StickerViewHolder {
        return StickerViewHolder(inflater.inflate(R.layout.im_item_sticker_zhizhang, container, false))
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val sticker = mList[position]
        holder.itemView.findViewById<ImageView>(R.id.iv_big_emotion_item).setImageResource(sticker.resId)
        holder.itemView.findViewById<TextView>(R.id.tv_big_emotion_des).text = sticker.name
        // The listener is set again on every bind, so a recycled holder always reports the sticker
        // it was most recently bound to.
        holder.itemView.setOnClickListener {
            block(sticker)
        }
    }

    class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
