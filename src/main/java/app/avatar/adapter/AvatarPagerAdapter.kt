/*
 * Supplies ViewPager pages, one per image, each loading the image URL (passed through
 * stringOrDefault) into the avatar view. A tap on any page reports the full list and that page's
 * index. The inflated view is both added to the container and returned as the page key.
 */
package app.avatar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.ui.util.load
import app.ui.util.stringOrDefault
import me.zennerel.model.data.media.Image
import me.zennerel.user.R

class AvatarPagerAdapter(val context: Context, private val images: List<Image>, val onItemClick: (List<Image>, Int) -> Unit) : PagerAdapter() {
	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val itemView = LayoutInflater.from(context).inflate(R.layout.user_item_profile_avatar, null)
		val imgAvatar = itemView.findViewById<ImageView>(R.id.iv_avatar)
		imgAvatar.load(stringOrDefault(images[position].imageUrl))
		itemView.setOnClickListener {
			onItemClick.invoke(images, position)
		}
		container.addView(itemView)
		return itemView
	}
	
	override fun getCount(): Int {
		return images.size
	}
	
	override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
		container.removeView(view as View)
	}
	
	override fun isViewFromObject(view: View, o: Any): Boolean {
		// This identity check matches because instantiateItem returns the very view it added to
		// the container.
		return view === o
	}
}
