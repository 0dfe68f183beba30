/*
 * AvatarGalleryView shows a list of images in a pager that loops endlessly. setData pads the url
 * list with a copy of the last image at the front and a copy of the first at the back. It inflates
 * one page per url and opens on position 1, the first real image. onPageSelected jumps from either
 * padding page to its real twin and writes an "index/total" counter into the card's album
 * TextView. setData must run with a non-empty list first, because that is where currentAvatar is
 * set.
 */
package me.zennerel.discovery.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.album.ui.ViewPagerAdapter
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.load
import app.ui.util.stringOrDefault
import me.zennerel.call.R
import me.zennerel.model.data.media.Image

class AvatarGalleryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {
    private val inflater = LayoutInflater.from(context)
    /**
     * urls holds the page urls in pager order, padding included; views holds one inflated page per
     * url at the same index.
     */
    private var urls = ArrayList<String>()
    private var views = ArrayList<View>()
    lateinit var avatarAdapter: PagerAdapter
    lateinit var currentAvatar: TextView

    private val viewpager: AvatarViewPager
        get() = findViewById(R.id.viewpager)

    fun setData(list: List<Image>?, swipeCardView: SwipeCardView, isMale: Boolean = true, block: () -> Unit) {
        // A null or empty list changes nothing.
        if (list == null || list.isEmpty()) {
            return
        }
        currentAvatar = swipeCardView.tv_album
        // For images A, B, C the urls become [C, A, B, C, A]; positions 1 to 3 are the real
        // images.
        if (list.size > 1) {
            urls.add(0, list[list.size - 1].imageUrl.stringOrDefault())
            list.forEach { urls.add(it.imageUrl.stringOrDefault()) }
            urls.add(list[0].imageUrl.stringOrDefault())
        } else if (list.isNotEmpty()) {
            urls.add(list[0].imageUrl.stringOrDefault())
            // With a single image there is no padding, and the counter stays 1/1 because
            // onPageSelected only updates it when there is more than one url.
            currentAvatar.text = "1/1"
        }
        viewpager.addOnPageChangeListener(this)
        for (url in urls) {
            val view = inflater.inflate(R.layout.discovery_item_avatar, viewpager, false)
            val imageView = view.findViewById<ImageView>(R.id.swipe_image_view)
            // Tapping any page runs block.
            imageView.clickJitter {
                block()
            }
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // For isMale the image loads with PictureType.AVATAR; otherwise it uses the default
            // load.
            if (isMale) {
                imageView.load(url, PictureType.AVATAR)
            } else {
                imageView.load(url)
            }
            views.add(view)
        }
        avatarAdapter = ViewPagerAdapter(views)
        viewpager.adapter = avatarAdapter
        // Every page stays attached offscreen, so the pages reached by the silent jumps are
        // already built.
        viewpager.offscreenPageLimit = avatarAdapter.count
        // Opening on 1 shows the first real image, so the first swipe back reaches the padding
        // copy of the last image.
        viewpager.currentItem = 1
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        var index = position
        // This is the last real position: with 5 urls it is 3, which is also the real image count.
        val indextLast = urls.size - 2
        if (urls.size > 1) {
           // Position 0 (copy of C) jumps to 3 (real C), and position 4 (copy of A) jumps to 1,
           // both without smooth scrolling.
           if (index < 1) {
                index = indextLast
                viewpager.setCurrentItem(indextLast, false)
            } else if (index > indextLast) {
                index = 1
                viewpager.setCurrentItem(1, false)
            }
            // For 5 urls, the page at position 2 shows "2/3".
            currentAvatar.text = "$index/$indextLast"
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
