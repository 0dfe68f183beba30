/*
 * Lets the user pick a country code, either by browsing an expandable list grouped under index
 * keys or by typing a search. CountryCodePresenter, built lazily with this activity, loads and
 * filters the data and handles selection. showCountryList fills the grouped list and builds the
 * side index bar from the fixed key array. showSearchResults shows the flat search list or an
 * empty message. Touches on the index bar jump to a group once the bar's height has been measured.
 */
package me.zennerel.user.account.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.util.stringOrDefault
import app.ui.util.setVisibleOrGone
import app.listener.TextChangeListener
import app.download.AndroidUtil
import app.user.ui.adapter.CountryCodeExpandableAdapter
import app.user.ui.adapter.CountryCodeListAdapter
import account.verify.captcha.CountryCodePresenter
import java.util.ArrayList
import java.util.SortedMap
import kotlinx.android.synthetic.main.user_activity_phone_code.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.model.data.setting.CountryCodeInfoBean
import me.zennerel.user.R

class CountryCodeActivity : BaseActivity(), View.OnTouchListener, AbsListView.OnScrollListener
{

    // Hides the keyboard before the window closes.
    override fun finish()
    {
        AndroidUtil.hideKeyboard(et_search, this)
        super.finish()
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int)
    {
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_phone_code)
        setTitle(R.string.user_title_country_code)
        setupListeners()
        presenter.loadCountryCodes()
    }

    override fun onDestroy()
    {
        presenter?.clearDisposables()
        super.onDestroy()
    }

    // Hides the keyboard as soon as the user starts dragging the list; other scroll states do
    // nothing.
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int)
    {
        when (scrollState)
        {
            AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                AndroidUtil.hideKeyboard(et_search, this)
            }
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {

            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean
    {
        // Until the posted measurement in buildSortKeys has run, touches are consumed but ignored.
        if (sortKeyHeight == 0)
        {
            return true
        }
        // 根据触摸位置换算出对应的索引分组
        val position = (event.y / (sortKeyHeight / groupCount)).toInt()

        // The bar is split into groupCount equal slices using integer division; e.g. height 440
        // with 22 keys gives 20 px per slice, so y = 65 gives group 3. DOWN and MOVE both select a
        // group, so dragging walks through the groups, and out-of-range positions are skipped.
        when (event.action and MotionEvent.ACTION_MASK)
        {
            MotionEvent.ACTION_DOWN -> {
                if (position >= 0 && groupCount > position)
                {
                    lv_content.setSelectedGroup(position)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (position >= 0 && groupCount > position)
                {
                    lv_content.setSelectedGroup(position)
                }
            }
            MotionEvent.ACTION_UP -> {
            }
        }
        return true
    }

    // The index bar, list scrolling and search box are wired here, so this must run after
    // setContentView.
    private fun setupListeners()
    {
        ll_sort_key_container.setOnTouchListener(this)
        lv_content.setGroupIndicator(null)
        lv_content.setOnScrollListener(this)
        // 搜索编辑框
        et_search.addTextChangedListener(object : TextChangeListener
        {
            override fun afterTextChanged(s: Editable?)
            {
                // Clearing the search hides both the results list and the empty message, leaving
                // the grouped list in view.
                if (s == null || s.isEmpty())
                {
                    // 没有搜索值时恢复原样
                    rv_main.visibility = View.GONE
                    tv_search_empty.visibility = View.GONE
                }
                else
                {
                    presenter.filterCountries(s.toString().stringOrDefault())
                }
            }
        })
    }

    /**显示查询出来的国家信息
     */
    fun showCountryList(countryMap: SortedMap<String, List<CountryCodeInfoBean>>)
    {
        // Each map entry becomes one group, kept in the map's sorted key order.
        val listData = countryMap.toList()
        val adapter = object : CountryCodeExpandableAdapter(listData)
        {
            override fun onCountrySelected(countryData: CountryCodeInfoBean)
            {
                presenter.selectCountry(countryData)
            }
        }
        lv_content.setAdapter(adapter)
        // Every group is expanded so all countries show at once.
        for (i in listData.indices)
        {
            lv_content.expandGroup(i)
        }
        lv_content.setOnGroupClickListener(adapter)
        // The index bar always uses the fixed companion keys, not the keys of countryMap.
        buildSortKeys(sortKeys)
    }

    /**添加所有索引信息到索引栏
     */
    private fun buildSortKeys(sortKeys: Array<String>)
    {
        // Clearing old labels first stops repeated calls from stacking duplicates.
        ll_sort_key_container.removeAllViews()
        for (key in sortKeys)
        {
            val tv = TextView(this@CountryCodeActivity)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            tv.setTextColor(ContextCompat.getColor(this, R.color.user_country_code_sort_key))
            tv.text = key
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Equal weights give each label the same share of the bar, which matches the
            // equal-slice math in onTouch.
            layoutParams.weight = 1f
            tv.layoutParams = layoutParams
            ll_sort_key_container.addView(tv)
        }
        //不能同步获取到子控件高度, 需要在输出队列重新获取
        ll_sort_key_container.post({
            // Runs after layout, when measuredHeight holds the real value; from then on onTouch
            // responds.
            sortKeyHeight = ll_sort_key_container.measuredHeight
        })
    }

    private var sortKeyHeight = 0
    // Read from the companion array when the activity is constructed, so it equals the number of
    // index labels (22).
    private var groupCount = sortKeys.size

    // Created on first access, which is the loadCountryCodes call in onCreate.
    private val presenter: CountryCodePresenter by lazy {
        CountryCodePresenter(this)
    }

    fun showSearchResults(infos: ArrayList<CountryCodeInfoBean>)
    {
        rv_main.setVisibleOrGone(infos.isNotEmpty())
        tv_search_empty.setVisibleOrGone(infos.isEmpty())
        // The adapter is replaced only when there are results; an empty result shows only the
        // empty message.
        if (infos.isNotEmpty())
        {
            rv_main.adapter = object : CountryCodeListAdapter(infos)
            {
                override fun onCountrySelected(data: CountryCodeInfoBean)
                {
                    presenter?.selectCountry(data)
                }
            }
        }
    }

    companion object
    {
        // Fixed index labels; I, O, U and V are absent, giving 22 keys.
        private val sortKeys = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "J",
                "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"
        )

        fun allSortKeys(): Array<String> = sortKeys
    }
}
