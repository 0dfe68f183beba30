/*
 * Shows a full-screen, swipeable preview of the image paths passed in the launching intent and
 * lets the user mark images up to a maximum. initViews reads the extras, builds the pager, and
 * wires up the select toggle and the confirm button. onPageSelected keeps position and the select
 * icon in step with the visible page, and the click handlers read that position. Confirm returns
 * the selection with tag_send true, exitPage returns it with tag_send false, and back sets
 * RESULT_CANCELED.
 */
package me.zennerel.common.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.download.AndroidUtil
import app.download.FileManager
import app.ui.util.load
import kotlinx.android.synthetic.main.common_activity_album_preview.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.core.R

class AlbumPreviewActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * initViews finishes the activity when this is null or empty, so the rest of the code works
     * with a non-empty list.
     */
    private var previewImages: ArrayList<String>? = null
    /**
     * Index of the page now shown; onPageSelected updates it and both click handlers read it.
     */
    private var position: Int = 0
    /**
     * If the extra is missing this stays 0, and the select button then refuses every new pick.
     */
    private var maxSelectNum: Int = 0
    private var selectedImages: ArrayList<String> = ArrayList<String>()
    /**
     * Starts true, so the first toggleToolbar call, made from initViews, shows the bars.
     */
    private var barVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_activity_album_preview)
        initViews()
    }

    fun initViews() {
        setTitle("")
        previewImages = intent.getStringArrayListExtra("preview_images")

        if (previewImages == null || previewImages?.size == 0) {
            finish()
            return
        }
        AndroidUtil.getStatusBarHeight(this)
        AndroidUtil.getNavigationBarHeight(this)
        val lstImgs = intent.getStringArrayListExtra("selected_images")
        position = intent.getIntExtra("position", 0)
        maxSelectNum = intent.getIntExtra("max_select_num", 0)
        if (lstImgs != null) selectedImages.addAll(lstImgs)
        val adapter = PreviewPagerAdapter()
        viewpager_preview.adapter = adapter
        // currentItem is set before the listener is added, so the listener does not fire for the
        // start page. The direct onPageSelected call syncs position and the select icon instead.
        viewpager_preview.currentItem = position
        viewpager_preview.addOnPageChangeListener(this@AlbumPreviewActivity)
        onPageSelected(position)

        iv_select_state.setOnClickListener(object :View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                val imagePath = previewImages?.get(position)
                // Unselecting always works. Selecting is refused with a toast once the count
                // reaches maxSelectNum; for example, with 9 of 9 picked, a tenth is blocked.
                if (iv_select_state.isSelected) {
                    selectedImages.remove(imagePath)
                    iv_select_state.isSelected = false
                    updateCountText(selectedImages.size)
                } else {
                    if (selectedImages.size >= maxSelectNum) {
                        toast(getString(R.string.base_select_max_photo, maxSelectNum))
                    } else {
                        iv_select_state.isSelected = true
                        imagePath?.let {
                            selectedImages.add(it)
                            updateCountText(selectedImages.size)
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })

        tv_confirm.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // With nothing selected, the page being viewed is sent as the only choice. If its
                // path is null, the handler returns without setting a result.
                if (selectedImages.size == 0) {
                    val imagePath = previewImages?.get(position) ?: run {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return
                    }
                    selectedImages.add(imagePath)
                }
                val intent = Intent()
                intent.putStringArrayListExtra("selected_images", selectedImages)
                // exitPage returns the same list with this extra set to false.
                intent.putExtra("tag_send", true)
                setResult(Activity.RESULT_OK, intent)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        updateCountText(selectedImages.size)
        toggleToolbar()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        if ((previewImages?.size ?: 0) < position) return
        // Stored before the lookups, so the click handlers act on the page now shown.
        this.position = position
        val selected = iv_select_state
        val imgPath = previewImages?.get(position)
        imgPath?.let {
            selected.isSelected = selectedImages.contains(it)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun exitPage() {
        val intent = Intent()
        intent.putStringArrayListExtra("selected_images", selectedImages)
        intent.putExtra("tag_send", false)
        setResult(Activity.RESULT_OK, intent)
        super.exitPage()
    }

    private fun toggleToolbar() {
        // Each call flips the bars: when barVisible is true they are shown and the flag becomes
        // false; otherwise they are hidden. Translucent status is only ever added, never cleared,
        // and FLAG_FULLSCREEN is set on every call.
        if (barVisible) {
            barVisible = false
            toolbar.visibility = View.VISIBLE
            fl_actionbar.visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        } else {
            barVisible = true
            toolbar.visibility = View.GONE
            fl_actionbar.visibility = View.GONE
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun updateCountText(count: Int) {
        // Zero selections disable confirm and hide the counter, so confirm is only clickable with
        // at least one pick.
        if (count > 0) {
            // The span ends after the count's digits: for "3/9" only the "3" is colored.
            val builder = SpannableString(count.toString() + "/" + maxSelectNum)
            builder.setSpan(ForegroundColorSpan(
                    ContextCompat.getColor(this@AlbumPreviewActivity, R.color.zennerel_color_c4)),
                    0, count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_selected_count.text = builder
            tv_confirm.isEnabled = true
            tv_selected_count.visibility = View.VISIBLE
        } else {
            tv_confirm.isEnabled = false
            tv_selected_count.visibility = View.GONE
        }
    }

    /**
     * Each page is a plain inflated view that also serves as the pager's key, which is why
     * isViewFromObject compares by identity.
     */
    inner class PreviewPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return previewImages?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fullScreenView: View
            fullScreenView = layoutInflater.inflate(R.layout.common_item_album_view_pager, container, false)
            val mPhotoView = fullScreenView.findViewById<ImageView>(R.id.album_full_screen_img)
            mPhotoView.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    this@AlbumPreviewActivity.toggleToolbar()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
            val imgPath = previewImages?.get(position)
            // The view is added to the container only when the path exists. With a null path it is
            // still returned but stays detached.
            if (imgPath != null) {
                mPhotoView.load(FileManager.toFileUri(imgPath))
                container.addView(fullScreenView, 0)
            }
            return fullScreenView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager drop and recreate every page whenever the adapter
            // reports a data change.
            return PagerAdapter.POSITION_NONE
        }
    }
}
