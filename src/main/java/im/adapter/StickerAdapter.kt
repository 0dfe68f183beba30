/*
 * Shows a list of GIF stickers, each with a static image and a name. A tap hands the sticker to
 * onItemClick, and a long press shows an animated preview floating above the item. showPreview
 * adds the preview to the window's content layout, and dismissPreview removes it when the finger
 * lifts or the gesture is cancelled, so the two calls must pair up around each long press.
 */
package im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.getLengthDimen
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.im.R
import me.zennerel.im.model.BaseSticker
import me.zennerel.im.model.GifSticker
import pl.droidsonroids.gif.GifImageView

class StickerAdapter(context: Context, private val stickers: List<GifSticker>, val onItemClick: (BaseSticker) -> Unit):
        RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = stickers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val view = inflater.inflate(R.layout.im_item_sticker_pipi, parent, false)
        return StickerViewHolder(view)
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val sticker = stickers[position]

        holder.itemView.findViewById<ImageView>(R.id.iv_gif_icon).setImageResource(sticker.resId)
        holder.itemView.findViewById<TextView>(R.id.tv_gif_name).text = sticker.name

        holder.itemView.setOnClickListener {
            onItemClick(sticker)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Returning true consumes the long press, so lifting the finger afterwards does not also
        // fire the click.
        holder.itemView.setOnLongClickListener { view ->
            showPreview(view, sticker.movieResId)
            true } //销毁的时机在onTouch的up里面

        // Returns false so the normal click and long-click handling still sees every event; this
        // listener only watches for the gesture ending.
        holder.itemView.setOnTouchListener { view, event ->
            when (event.action.and(MotionEvent.ACTION_MASK)) {
                MotionEvent.ACTION_DOWN -> {

                }
                MotionEvent.ACTION_MOVE -> {

                }
                MotionEvent.ACTION_CANCEL-> {
                    dismissPreview(view)
                }
                MotionEvent.ACTION_UP -> {
                    dismissPreview(view)
                }
            }
            false
        }
    }

    fun dismissPreview(view: View) {
        view.parent.requestDisallowInterceptTouchEvent(false)
        // Looks the preview up by id in the same content layout that showPreview added it to.
        val contentView = view.rootView.findViewById<View>(android.R.id.content) as ViewGroup
        val gifView = contentView.findViewById<View>(R.id.v_pre_gif_view)
        contentView.removeView(gifView)
    }

    fun showPreview(view: View, resId: Int) {
        // Stops the parent list from taking over the gesture while the preview is shown, so this
        // item keeps receiving touch events until UP or CANCEL arrives.
        view.parent.requestDisallowInterceptTouchEvent(true)
        val gifView = inflater.inflate(R.layout.im_layout_preview_gif, null)
        val previewView = gifView.findViewById<GifImageView>(R.id.iv_preview_face_view)
        previewView.setImageResource(resId)
        // If size is 360 px and the item sits at screen (100, 800) and is 200 px tall, the preview
        // lands at x = 100 - 120 = -20 and y = 800 - 360 - 100 = 340. It is shifted left by a
        // third of its width and placed above the item.
        val size = 120.getLengthDimen()
        val offset = IntArray(2)
        view.getLocationOnScreen(offset)
        gifView.translationX = (offset[0] - (size / 3)).toFloat()
        gifView.translationY = (offset[1] - size - view.height / 2).toFloat()

        val contentView = view.rootView.findViewById<View>(android.R.id.content) as ViewGroup
        contentView.addView(gifView, ViewGroup.LayoutParams(size, size))
    }

    inner class StickerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
