/*
 * Shows image URLs as thumbnails sized from the screen width. A tap on any item passes the whole
 * list and that item's position to block.
 */
package lordanor.detail.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.cache.base.BaseListAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.ScreenUtils
import app.ui.util.clickJitter
import app.ui.util.getLengthDimen
import app.ui.util.load
import me.zennerel.lordanor.R

/**
 * 图片列表适配器
 *
 */
class ImageListAdapter(mContext: Context,
                       private val list: List<String>,
                       val block: (images: List<String>, position: Int) -> Unit) : BaseListAdapter<String, ImageListAdapter.ImageViewHolder>(list, mContext) {

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Both sizes are recomputed on every bind and truncated to whole pixels. The width is one
     * fifth of (screen width minus getLengthDimen(62)), and the height is one fifth of (screen
     * width minus getLengthDimen(42)). For example, a 1080-wide screen with offsets of 124 and 84
     * gives 191 by 199.
     */
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // 按屏幕宽度设置图片尺寸
        holder.itemView.findViewById<CardView>(R.id.cv_img_skill).layoutParams.width = ((ScreenUtils.getScreenWidth(context) - getLengthDimen(62)) * 0.2).toInt()
        holder.itemView.findViewById<CardView>(R.id.cv_img_skill).layoutParams.height = ((ScreenUtils.getScreenWidth(context) - getLengthDimen(42)) * 0.2).toInt()
        // The card is resized before the image is loaded into it.
        holder.itemView.findViewById<ImageView>(R.id.iv_img_skill).load(list[position], placeholder = R.drawable.ic_default_avatar)
        // 点击事件
        holder.itemView.clickJitter { block(list, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = inflater.inflate(R.layout.playmete_recycler_item_img, parent, false)
        return ImageViewHolder(view)
    }

    inner class ImageViewHolder(view: View) : BaseViewHolder(view)

}
