/*
 * Hosts the chat sticker panel: a four-page ViewPager of sticker fragments with one indicator
 * button per page, plus delete and send buttons. Indicator clicks set the pager page, and the
 * pager's page-selected callback then marks the matching indicator, so the two stay in step
 * whichever side changes the page. The stored sticker listener is handed to each fragment when the
 * adapter creates it, and it is also called for the delete and send clicks. Outside code can show,
 * hide and query the panel container.
 */
package me.zennerel.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.core.im.MultiContentActionListener
import app.im.sticker.StickerListener
import im.fragment.StickerFragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.im_layout_bottom_action_panel.view.*
import me.zennerel.im.R

class ChatBottomView : FrameLayout, View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * StickerPagerAdapter.getItem reads this only when it creates a fragment, so a listener set
     * after a page's fragment exists does not reach that fragment.
     */
    private var stickerActionListener: StickerListener? = null

    constructor(context: Context): super(context){
        initView(context)
    }

    /**
     * The view is looked up by id on each call, and the safe call makes this a no-op if the layout
     * has no such view.
     */
    fun enableSendButton() {
        findViewById<TextView>(R.id.tv_send_emoji)?.isEnabled = true
    }

    fun disableSendButton() {
        findViewById<TextView>(R.id.tv_send_emoji)?.isEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle){
        initView(context)
    }

    fun setMultiContentActionListener(listener: MultiContentActionListener?) {

    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The indicator ids map to pages 0 to 3 in the same order the adapter uses. The selection
        // highlight is set through onPageSelected, not here.
        when(v?.id) {
            R.id.ibn_indicator_textface -> {
                vp_sticker.currentItem = 0
            }
            R.id.ibn_indicator_emoji -> {
                vp_sticker.currentItem = 1
            }
            R.id.ibn_indicator_gif -> {
                vp_sticker.currentItem = 2
            }
            R.id.ibn_indicator_zhizhang -> {
                vp_sticker.currentItem = 3
            }
            R.id.iv_delete_emoji -> {
                stickerActionListener?.onStickerPanelOpen()
            }
            R.id.tv_send_emoji -> {
                stickerActionListener?.onStickerPanelClose()
            }
        }
        // This runs for every click, including ids not matched above, so each tap is passed to the
        // Sensors Data click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Positions outside 0 to 3 leave the indicators unchanged. Inside that range exactly one
        // indicator is selected: position 2, for example, selects only the gif button.
        if(position in 0..3){
            ibn_indicator_textface.isSelected = position == 0
            ibn_indicator_emoji.isSelected = position == 1
            ibn_indicator_gif.isSelected = position == 2
            ibn_indicator_zhizhang.isSelected = position == 3
        }
    }

    fun showStickerPanel() {
        fl_sticker_panel?.visibility = View.VISIBLE
    }

    fun hideStickerPanel() {
        fl_sticker_panel?.visibility = View.GONE
    }

    fun isStickerPanelShown() = fl_sticker_panel?.visibility == View.VISIBLE

    private fun initView(context: Context) {
        // The layout is inflated with attach set to true, so the synthetic view properties used
        // below resolve to this view's children and must not be touched before this call.
        LayoutInflater.from(context).inflate(R.layout.im_layout_bottom_action_panel, this, true)
        // With four pages, a limit of 4 keeps every page's fragment alive instead of recreating it
        // when it is scrolled away.
        vp_sticker.offscreenPageLimit = 4
        vp_sticker.addOnPageChangeListener(this)
        // The adapter needs an activity's fragment manager. In any other context the pager has no
        // adapter, and the indicator clicks have no pages to move to.
        if(context is AppCompatActivity) {
            vp_sticker.adapter = StickerPagerAdapter(context.supportFragmentManager, 4)
            vp_sticker.currentItem = 0
        }
        ibn_indicator_textface.setOnClickListener(this)
        ibn_indicator_emoji.setOnClickListener(this)
        ibn_indicator_gif.setOnClickListener(this)
        ibn_indicator_zhizhang.setOnClickListener(this)
        iv_delete_emoji.setOnClickListener(this)
        tv_send_emoji.setOnClickListener(this)
    }

    fun setStickerActionListener(listener: StickerListener?) {
        this.stickerActionListener = listener
    }

    inner class StickerPagerAdapter(fm: FragmentManager, private val count: Int) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Maps each page to the sticker type the fragment is created with
            return StickerFragment.create(when(position) {
                0 -> 4
                1 -> 1
                2 -> 2
                3 -> 3
                else -> 1
            }).apply {
                setStickerActionListener(this@ChatBottomView.stickerActionListener)
            }
        }

        /**
         * Returns the count passed in, which is 4 from initView. Any position past 3 would fall to
         * the else branch and get type 1.
         */
        override fun getCount(): Int {
            return this.count
        }
    }

}
