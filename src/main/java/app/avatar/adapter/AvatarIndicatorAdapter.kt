/*
 * Feeds a RecyclerView strip of avatar indicators: each image gets an inflated indicator item
 * bound through ImageSelectHolder, which also receives the Int click callback.
 */
package app.avatar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import user.avatar.select.ImageSelectHolder
import me.zennerel.model.data.media.Image
import me.zennerel.user.R

class AvatarIndicatorAdapter(val context: Context, val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<ImageSelectHolder>() {
	private var images = arrayListOf<Image>()
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageSelectHolder {
		val itemView = LayoutInflater.from(context).inflate(R.layout.user_item_avatar_indicator, parent, false)
		return ImageSelectHolder(itemView, onItemClick)
	}
	
	override fun onBindViewHolder(holder: ImageSelectHolder, position: Int) {
		holder.bind(images[position])
	}
	
	override fun getItemCount(): Int = images.size
	
	fun setData(list: List<Image>?) {
		if (list == null) return
		images.clear()
		// Null keeps the current items, and an empty or single-image list clears the strip, so
		// indicators appear only for two or more images.
		if (!list.isEmpty() && list.size > 1) {
			images.addAll(list)
		}
		notifyDataSetChanged()
	}
}
