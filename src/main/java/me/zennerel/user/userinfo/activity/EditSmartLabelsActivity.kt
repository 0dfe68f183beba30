/*
 * Runs the label editing screen, which has three lists and a drag container. The smart labels sit
 * in a flow layout, and the "own" and "like" labels sit in vertical lists. The lazily built
 * presenter drives the screen. The activity forwards confirm clicks, label drags and label
 * selections to it, and the presenter calls back into the public methods here to set adapters,
 * hide hints, highlight a list, show the edit panel and enable confirm. After the first layout,
 * the window bounds of both lists are handed to the presenter once. Leaving through back or
 * exitPage asks for confirmation unless the presenter reports an empty label list.
 */
package me.zennerel.user.userinfo.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.lib.common.decoration.SpacingItemDecoration
import app.ui.util.clickJitter
import app.ui.util.dialogBuilder
import app.ui.util.disableAssistAndAutoFill
import app.ui.util.getLengthDimen
import app.ui.util.setEnabledAndAlpha
import app.ui.util.setVisibleOrGone
import app.callstate.AppContextHolder
import app.avatar.adapter.SelectedLabelAdapter
import app.avatar.adapter.SmartEditLabelAdapter
import app.anim.LabelStateListener
import app.label.edit2.EditSmartLabelsPresenter
import kotlinx.android.synthetic.main.user_activity_edit_smart_labels.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.common.widget.FlowLayoutManager
import me.zennerel.model.data.user.SubLabel
import me.zennerel.user.R

/**
 * 标签编辑页面
 */
class EditSmartLabelsActivity : BaseActivity() {
    /**
     * Built without synchronization on first access, which is presenter.initView() in onCreate.
     * The activity only touches it from its own UI callbacks.
     */
    private val presenter: EditSmartLabelsPresenter by lazy(LazyThreadSafetyMode.NONE) { EditSmartLabelsPresenter(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_edit_smart_labels)
        // Views, listeners and adapters targets must exist before the presenter starts calling
        // back into this activity.
        initViews()
        presenter.initView()
    }

    fun initViews() {
        setTitle(R.string.user_title_smart_edit_label)
        // Confirm starts disabled and only becomes usable when the presenter calls
        // setConfirmEnabled(true).
        setConfirmEnabled(false)
        tv_confirm.clickJitter { presenter.confirmSelection() }
        dvl_container.setLabelStateListener(object : LabelStateListener {
            override fun onLabelMoved(x: Float, y: Float, label: SubLabel) {
                // Drag coordinates are truncated toward zero, so 120.9f becomes 120.
                presenter.updateDragTarget(x.toInt(), y.toInt(), label = label)
            }

            override fun onLabelSelected(label: SubLabel) {
                presenter.addLabel(label)
            }

        })
        rcv_like_labels.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed on its first call, so the list bounds are measured once
                // and not updated by later layouts.
                rcv_like_labels.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // 记录两个列表在窗口中的区域
                val ownRcvRect = IntArray(2)
                rcv_own_labels.getLocationInWindow(ownRcvRect)
                // Rect takes left, top, right and bottom. A list at window position (0, 300) that
                // is 540 wide and 800 tall gives Rect(0, 300, 540, 1100).
                val ownRcvValidRect = Rect(ownRcvRect[0], ownRcvRect[1], ownRcvRect[0] + rcv_own_labels.width,
                ownRcvRect[1] + rcv_own_labels.height)
                presenter.setOwnRcvRect(ownRcvValidRect)
                rcv_like_labels.getLocationInWindow(ownRcvRect)
                val likeRcvValidRect = Rect(ownRcvRect[0], ownRcvRect[1], ownRcvRect[0] + rcv_like_labels.width,
                    ownRcvRect[1] + rcv_like_labels.height)
                presenter.setLikeRcvRect(likeRcvValidRect)
            }

        })
    }

    fun hideLikeHint() {
        tv_like_hint.setVisibleOrGone(false)
    }

    fun hideOwnHint() {
        tv_own_hint.setVisibleOrGone(false)
    }
    /**
     * Everything except the empty message is hidden, including both lists and both hints.
     */
    fun showEmptyState() {
        tv_empty.setVisibleOrGone(true)
        tv_own_title.setVisibleOrGone(false)
        tv_like_title.setVisibleOrGone(false)
        tv_hint.setVisibleOrGone(false)
        rcv_own_labels.setVisibleOrGone(false)
        rcv_like_labels.setVisibleOrGone(false)
        tv_own_hint.setVisibleOrGone(false)
        tv_like_hint.setVisibleOrGone(false)
    }
    fun setLikeLabelsAdapter(adapter: SelectedLabelAdapter) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rcv_like_labels.layoutManager = layoutManager
        rcv_like_labels.adapter = adapter
    }

    fun setOwnLabelsAdapter(adapter: SelectedLabelAdapter) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rcv_own_labels.layoutManager = layoutManager
        rcv_own_labels.adapter = adapter
    }

    fun setSmartLabelsAdapter(adapter: SmartEditLabelAdapter) {
        // The decoration spacing values come from 12 converted through getLengthDimen.
        rcv_smart_labels.addItemDecoration(SpacingItemDecoration(0, 0, 12.getLengthDimen(), 12.getLengthDimen()))
        rcv_smart_labels.layoutManager = FlowLayoutManager()
        rcv_smart_labels.adapter = adapter
    }

    /**
     * This applies the same rule as onBackPressed, so both exit paths confirm before discarding a
     * non-empty label list.
     */
    override fun exitPage() {
        if (presenter.isLabelListEmpty()) {
            super.exitPage()
        } else {
            showExitDialog()
        }
    }

    override fun onBackPressed() {
        if (presenter.isLabelListEmpty()) {
            super.onBackPressed()
        } else {
            showExitDialog()
        }

    }

    /**
     * The positive button closes the dialog without a listener and keeps the user on the page. The
     * negative button calls finish() directly and skips the empty-list check.
     */
    fun showExitDialog() {
        val dialog = dialogBuilder(this)
            .setMessage(R.string.user_label_smart_dialog)
            .setPositiveButton(R.string.user_label_smart_dialog_cancel, null)
            .setNegativeButton(R.string.user_label_smart_dialog_on) { _, _ ->
                finish()
            }.create()
        dialog.disableAssistAndAutoFill()
        dialog.show()
    }

    fun addLabel(label: SubLabel, view: View) {
        dvl_container.addDragLabel(label, view)
    }

    fun updateSelectedState(leftSelected: Boolean, rightSelected: Boolean) {
        // "Left" maps to the own-labels list and "right" maps to the like-labels list. Both can be
        // highlighted or cleared independently.
        rcv_own_labels.setBackgroundResource(if (leftSelected) R.drawable.user_edit_label_smart_rcv_bg_selected else R.drawable.user_edit_label_smart_rcv_bg)
        rcv_like_labels.setBackgroundResource(if (rightSelected) R.drawable.user_edit_label_smart_rcv_bg_selected else R.drawable.user_edit_label_smart_rcv_bg)
        // Colors are resolved through the application context from AppContextHolder, not this
        // activity.
        tv_own_hint.setTextColor(ContextCompat.getColor(AppContextHolder.getApp(), if (leftSelected) R.color.zennerel_color_c9 else R.color.zennerel_color_c10))
        tv_like_hint.setTextColor(ContextCompat.getColor(AppContextHolder.getApp(), if (rightSelected) R.color.zennerel_color_c9 else R.color.zennerel_color_c10))

    }

    fun showEditState(targetView: View, label: SubLabel, left: Boolean) {
        // Each call rebinds the panel and replaces both listeners, so the captured `left` always
        // refers to the most recently shown label.
        els_edit_label_state.bindLabel(targetView, label)
        els_edit_label_state.setChangeSelectedLabelListener {
            presenter.setShowType(it, left)
        }
        els_edit_label_state.setDeleteSelectedLabelListener {
            presenter.removeLabel(it, left)
        }
    }

    fun setConfirmEnabled(enabled: Boolean) {
        tv_confirm.setEnabledAndAlpha(enabled)
    }

}
