/*
 * Shows a tabbed pager of label pages and leaves the logic to an EditLabelsPresenter built with
 * this activity. The presenter is created on first use. The pager adapter is built from the
 * presenter's fromSource, so the first access to the adapter also creates the presenter. onCreate
 * sets the layout before presenter.init, and initViews reads layout views, so it can only run
 * after the layout exists. Both the back key and the cancel button clear UserService.activityStack
 * before finishing.
 */
package me.zennerel.user.userinfo.activity

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import kotlinx.android.synthetic.main.user_activity_edit_labels.*
import me.zennerel.common.base.BaseActivity
import app.service.api.UserService
import app.ui.util.clickJitter
import me.zennerel.model.data.user.SubLabel
import app.settings.AppSettings
import me.zennerel.user.R
import app.avatar.adapter.LabelPagerAdapter
import app.anim.RulesDialog
import app.label.edit2.EditLabelsPresenter
import app.label.span.buildLabelSpan

class EditLabelsActivity : BaseActivity() {

    /**
     * Uses no locking, so the presenter is created on first access, and this class only reaches it
     * from the UI thread.
     */
    val presenter: EditLabelsPresenter by lazy(LazyThreadSafetyMode.NONE) { EditLabelsPresenter(this) }
    private val pagerAdapter: LabelPagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LabelPagerAdapter(presenter.fromSource, supportFragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_edit_labels)
        presenter.init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        UserService.activityStack.clear()
        finish()
    }

    override fun onDestroy() {
        presenter.clearDisposables()
        super.onDestroy()
    }

    /**
     * Only ACTION_DOWN reaches the adapter, and every event still goes through normal dispatch
     * afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            pagerAdapter.forwardTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return false
    }

    /**
     * Returns the adapter's currentPosition unchanged; nothing is counted here.
     */
    fun getLabelCount(): Int {
        return pagerAdapter.currentPosition
    }

    fun selectPage(position: Int) {
        vp_labels_homepage.currentItem = position
    }

    private fun showRulesOnce() {
        // The flag is set before the dialog is shown, so the rules open on their own only while
        // the AppSettings flag is still false.
        if (!AppSettings.userProfileHasShownEditLabelRule) {
            AppSettings.userProfileHasShownEditLabelRule = true
            showRulesDialog()
        }
    }

    fun initViews() {
        title = buildLabelSpan(true, 0)
        vp_labels_homepage.adapter = pagerAdapter
        tab_layout.setupWithViewPager(vp_labels_homepage)
        // Label type 2 opens on the second page (index 1); any other value keeps the pager's
        // default page.
        if (presenter.labelType == 2) {
            vp_labels_homepage.currentItem = 1
        }
        iv_label_rule.clickJitter {
            showRulesDialog()
        }
        iv_edit_smart_labels.clickJitter {
            presenter.openSmartLabels()
        }
        tv_cancel.clickJitter {
            UserService.activityStack.clear()
            finish()
        }
        showRulesOnce()
    }

    fun handleLabelSelection(type: Int, count: Int) {
        presenter.setCount(type, count)
    }

    private fun showRulesDialog() {
        showDialogWithTag(RulesDialog.create(true), "dialog_rules")
    }

    fun setLabels(ownList: List<SubLabel>, likeList: List<SubLabel>) {
        pagerAdapter.updateSmartLabels(ownList, likeList)
    }
}
