/*
 * Shows a full-screen, swipeable preview of the image paths passed in the launching intent,
 * starting at a given position, and lets the user delete images. The activity hands its
 * selectedImages list to an inner pager adapter and tracks the visible page through the
 * page-change callback. It keeps an "index / total" label in step with that page. When the user
 * leaves, by the back button or by deleting the last image, the remaining list goes back to the
 * caller with RESULT_OK. Tapping an image toggles the top bar.
 */
package me.zennerel.common.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.download.FileManager
import app.ui.util.listOrDefault
import app.ui.util.load
import kotlinx.android.synthetic.main.common_activity_post_preview.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R

class PostPreviewActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    /**
     * Zero-based index of the visible page. It is first read from the intent, then updated by
     * onPageSelected, and the delete button reads it to choose which image to remove.
     */
    var currentPosition: Int = 0
    var selectedImages: ArrayList<String> = ArrayList()

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
        updateIndexText()
    }

    @SuppressLint("SetTextI18n")
    private fun updateIndexText() {
        // Clamps the one-based index to the list size. For example, with currentPosition 3 and a
        // 3-item list the label reads "3 / 3", not "4 / 3".
        val index = if (currentPosition + 1 > selectedImages.size) selectedImages.size else currentPosition + 1
        findViewById<TextView>(R.id.tv_index).text = "$index / ${selectedImages.size}"
    }

    /**
     * Always returns RESULT_OK with the current list, deletions included, so the caller gets the
     * final selection.
     */
    override fun onBackPressed() {
        val data = Intent()
        data.putStringArrayListExtra("selected_images", selectedImages)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_post_preview)
        // Because topBarHidden starts true, this first call shows the top bar and sets the window
        // to full screen.
        toggleTopBar()
        initContent()
    }

    private var topBarHidden = true

    @SuppressLint("SetTextI18n")
    private fun initContent() {
        val selectedImages = intent.getStringArrayListExtra("selected_images")
        // An absent or empty list finishes the activity at once, before anything is copied, so no
        // result is set.
        if ((selectedImages?.size ?: 0) == 0) {
            finish()
            return
        }
        this.selectedImages.addAll(selectedImages.listOrDefault())
        this.currentPosition = intent.getIntExtra("position", 0)

        val adapter = PreviewPagerAdapter()
        viewpager_preview.adapter = adapter
        viewpager_preview.offscreenPageLimit = 3
        viewpager_preview.currentItem = currentPosition
        viewpager_preview.addOnPageChangeListener(this)

        iv_back.setOnClickListener {
            onBackPressed()
        }

        // Removes the image on the visible page and rebuilds the pages. If the list becomes empty,
        // the activity returns through onBackPressed.
        iv_delete.setOnClickListener {
            if (currentPosition < this.selectedImages.size) {
                this.selectedImages.removeAt(currentPosition)
                adapter.notifyDataSetChanged()
            }
            if (this.selectedImages.size == 0) {
                onBackPressed()
                return@setOnClickListener
            }
            viewpager_preview.currentItem = currentPosition
            tv_index.text = "${currentPosition + 1} / ${this.selectedImages.size}"
        }
        updateIndexText()
    }

    private fun toggleTopBar() {
        if (topBarHidden) {
            topBarHidden = false
            findViewById<FrameLayout>(R.id.fl_topbar).visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        } else {
            topBarHidden = true
            findViewById<FrameLayout>(R.id.fl_topbar).visibility = View.GONE
        }
        // Runs on both branches, so the window stays full screen whether the bar is shown or
        // hidden.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    inner class PreviewPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun getCount(): Int = selectedImages.size

        override fun getItemPosition(`object`: Any): Int {
            // Returning POSITION_NONE makes the pager drop and recreate every page on
            // notifyDataSetChanged, so a deletion shows the shifted list instead of stale views.
            return POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = layoutInflater.inflate(R.layout.common_item_album_view_pager, container, false)
            val imageView = view.findViewById<View>(R.id.album_full_screen_img) as ImageView
            imageView.setBackgroundColor(Color.BLACK)

            imageView.setOnClickListener {
                toggleTopBar()
            }

            val imgUrl = selectedImages[position]
            imageView.load(FileManager.toFileUri(imgUrl))

            container.addView(view, 0)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
