/*
 * Lets the user pick a per-call price and a call background image, with a presenter that loads the
 * current user, handles picks and saves the chosen price. Public setters such as setPriceValues,
 * showChargeMode and showPriceSetting fill the screen from outside; the picker panel commits an
 * index into two parallel arrays. Back does not call super: it runs exitPage, which hands
 * selectedPrice to the presenter. Activity results are forwarded to the presenter as well.
 */
package me.zennerel.lark.setting.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.activity_call_setting.*
import app.call.setting.CallSettingPresenter
import app.callstate.AppContextHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.zennerel.common.base.BaseActivity
import me.zennerel.twoapp.R

class CallSettingActivity : BaseActivity() {
    private val presenter = lazy(LazyThreadSafetyMode.NONE) { CallSettingPresenter(this) }
    /**
     * Holds a price value, not a picker index; it is set by setPriceValues and by the OK button,
     * and saved on exit.
     */
    private var selectedPrice = 0
    /**
     * Last non-zero charge shown; 0 means free or not yet set, in which case OK or Cancel copies
     * selectedPrice into it.
     */
    private var chargeMode: Int = 0
    /**
     * Parallel arrays: priceOptions[i] is the label shown for priceValues[i], and both stay empty
     * until setPriceValues fills them.
     */
    private var priceOptions: Array<String> = arrayOf()
    private var priceValues: IntArray = intArrayOf()

    override fun exitPage() {
        presenter.value.savePrice(price = selectedPrice)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.value.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        exitPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_setting)
        initViews()
        presenter.value.loadCurrentUser()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.value.clearDisposables()
    }

    //region 逻辑方法
    private fun initViews() {
        setTitle(R.string.title_call_setting)

        // Call charging can be hidden by configuration
        if (app.callstate.AppConfig.isCallChargeHidden) {
            fl_call_charge.visibility = View.GONE
            tv_call_charge_desc.visibility = View.GONE
        } else {
            fl_call_charge.setOnClickListener {
                // Empty options mean no prices have been loaded through setPriceValues, so the
                // user gets a no-permission toast instead of the picker.
                if (priceOptions.isNotEmpty()) {
                    presenter.value.onPriceClicked()
                } else {
                    toast(getString(R.string.app_no_charge_permission))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        tv_ok.setOnClickListener {
            // The picker value is an index into priceOptions and priceValues, in the range 0 to
            // size minus 1.
            selectedPrice = priceValues[np_price_set.value]
            tv_call_charge_price.text = priceOptions[np_price_set.value]
            ll_set_price.visibility = View.GONE
            // Fills chargeMode only while it is still 0; a mode that is already set stays.
            if (chargeMode == 0)
                chargeMode = selectedPrice
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        tv_cancel.setOnClickListener {
            ll_set_price.visibility = View.GONE
            if (chargeMode == 0)
                chargeMode = selectedPrice
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        tv_call_bg.setOnClickListener {
            presenter.value.pickBackgroundImage()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun showPriceSetting() {
        ll_set_price.visibility = View.VISIBLE
    }

    fun setCallChargeDesc(price_desc: String) {
        tv_call_charge_desc.text = price_desc
    }

    @SuppressLint("SetTextI18n")
    fun showChargeMode(mode: Int) {
        if (mode == 0) {
            tv_call_charge_price.text = getString(R.string.app_free)
        } else {
            // For example, mode 30 shows "30" followed by the app_charge_mode text, and the
            // non-zero mode is also remembered in chargeMode.
            tv_call_charge_price.text = "$mode${getString(R.string.app_charge_mode)}"
            chargeMode = mode
        }
    }

    fun setChargeClickable(clickable: Boolean) {
        fl_call_charge.isClickable = clickable
    }

    fun setPriceValues(selected: Int, priceValues: IntArray, displayValues: Array<String>) {
        selectedPrice = selected
        priceOptions = displayValues
        this.priceValues = priceValues
        // The picker range covers indices, not prices: for values [0, 10, 20] it spans 0 to 2 and
        // shows the three labels.
        np_price_set.maxValue = priceValues.size - 1
        np_price_set.minValue = 0
        np_price_set.isFocusable = true
        np_price_set.isFocusableInTouchMode = true
        np_price_set.displayedValues = priceOptions
        // Selects the index whose value equals selected, so selected 10 in [0, 10, 20] gives index
        // 1; with no match, the picker keeps its current value.
        for (i in priceValues.indices) {
            if (priceValues[i] == selected) {
                np_price_set.value = i
                break
            }
        }
    }
    //endregion
}
