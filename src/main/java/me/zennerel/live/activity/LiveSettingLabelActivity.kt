/*
 * Provides a label picker whose content comes from LiveLabelPresenter. After the layout is set,
 * initViews runs. The public methods let the presenter install adapters for the primary and
 * secondary lists and show the current label text. Both the back key and the back icon call
 * saveResult, so every exit goes through the presenter.
 */
package me.zennerel.live.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.live.presenter.LiveLabelPresenter
import live.adapter.LabelAdapter
import live.adapter.SubLabelAdapter
import kotlinx.android.synthetic.main.live_activity_setting_label.*
import me.zennerel.common.base.BaseActivity
import me.zennerel.live.R

/**
 * 标签选择页面
 */
class LiveSettingLabelActivity : BaseActivity() {

    companion object

    private val viewModel: LiveLabelPresenter by lazy(LazyThreadSafetyMode.NONE) {
        LiveLabelPresenter(this)
    }

    /**
     * super is not called, so the default finish never happens here; closing depends on
     * saveResult.
     */
    override fun onBackPressed() {
        viewModel.saveResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_setting_label)
        iv_back.setOnClickListener {
            viewModel.saveResult()
        }
        viewModel.initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposables are cleared so pending work stops calling into this destroyed activity.
        viewModel.clearDisposables()
    }

    /**
     * 显示当前标签
     */
    fun showCurrentLabel(text: String) {
        tv_current_label.text = text
    }

    /**
     * 显示一级标签列表
     * @param adapter 一级标签适配器
     */
    fun setupPrimaryList(adapter: LabelAdapter) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Fixed size tells the RecyclerView that adapter changes do not resize it, which avoids a
        // full relayout on each update.
        rv_label_primary.setHasFixedSize(true)
        rv_label_primary.layoutManager = layoutManager
        rv_label_primary.adapter = adapter
    }

    /**
     * 显示二级标签列表
     * @param adapter 二级标签适配器
     */
    fun setupSecondaryList(adapter: SubLabelAdapter) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_label_secondary.setHasFixedSize(true)
        rv_label_secondary.layoutManager = layoutManager
        rv_label_secondary.adapter = adapter
    }
}
