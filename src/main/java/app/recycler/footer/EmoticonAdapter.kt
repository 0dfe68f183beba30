/*
 * Adapter that shows each Emoticon's unicode text in a cell and calls block with the tapped
 * emoticon. onCreateViewHolder inflates the cell layout, and onBindViewHolder sets the cell's
 * width, text and click on every bind.
 */
package app.recycler.footer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.cache.base.BaseListAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.ScreenUtils
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import me.zennerel.common.emojikeyboard.emoji.emoticons.Emoticon
import me.zennerel.core.R

/**
 * 表情adapter
 */
class EmoticonAdapter(
    mContext: Context,
    list: List<Emoticon>,
    val block: (emotion: Emoticon) -> Unit
) : BaseListAdapter<Emoticon, EmoticonAdapter.EmoticonViewHolder>(list, mContext) {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: EmoticonViewHolder, position: Int) {
        // Width is 11.8% of the screen width less getLengthDimen(26), truncated. If these give
        // 1080 and 78, then 1002 × 0.118 = 118.236, which becomes 118.
        holder.itemView.layoutParams.width = ((ScreenUtils.getScreenWidth(context) - getLengthDimen(26)) * 0.118).toInt()
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_emotion).text = data[position].unicode
        // The lambda reads data at the position captured at bind time.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_emotion).clickJitter(block = {
            block(data[position])
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmoticonViewHolder {
        val view = inflater.inflate(R.layout.moment_recycler_item_emoticon, parent, false)
        return EmoticonViewHolder(view)
    }

    inner class EmoticonViewHolder(view: View) : BaseViewHolder(view)
}
