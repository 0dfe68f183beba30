/*
 * Shows the comments for one skill as a paged list, with a row of tag chips above it. The skill id
 * from the intent drives two requests: vm.getTag fills tagData, which renderTags turns into chips,
 * and fetchSkillComment emits paging data that is stored in vm.pagingData and then submitted to
 * the adapter. Pull-to-refresh refreshes the adapter and requests the tags again, and the
 * adapter's load state drives the refresh spinner. A user click in a comment item passes the item
 * position to logCommentEvent, which opens a detail screen.
 */
package me.zennerel.lordanor.skill.comment

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.SimpleItemAnimator
import app.feed.launch.DetailLauncher
import app.paging.ButtonLineDelegate
import app.paging.LoadStateDelegate
import app.paging.PagingAdapter
import app.databinding.layout.CommentActivityBindingBase
import lordanor.comment.CommentDiffCallback
import lordanor.comment.CommentItemBinder
import lordanor.comment.CommentModel
import app.ui.util.observeActivity
import com.google.android.flexbox.FlexboxLayout
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import me.zennerel.core.base.BaseBindingActivity
import me.zennerel.model.data.lordanor.LordanorTag
import me.zennerel.lordanor.R

/**
 * skill comment
 *
 */
class LordanorCommentActivity : BaseBindingActivity<CommentActivityBindingBase>() {
    override val layoutId: Int = R.layout.lordanor_activity_comment

    private val adapter: PagingAdapter by lazy { PagingAdapter(diffCallback = CommentDiffCallback()) }

    private val vm by viewModels<CommentModel>()

    /**
     * Read once from the intent extra "skillId" and null when the extra is absent; both requests
     * are guarded with ?.let, so then nothing is loaded.
     */
    private val skillId by lazy {
        intent.getStringExtra("skillId")
    }

    override fun initView() {
        setTitle(R.string.lordanor_skill_comment_detail)

        loadComments()
        initRecycleView()

        observeActivity(this, vm.tagData) {
            renderTags(it)
        }
    }

    /**
     * adapter.refresh only reloads the paged comments, so loadComments runs as well to request the
     * tags again.
     */
    private fun reload() {
        adapter.refresh()
        loadComments()
    }

    private fun loadComments() {
        skillId?.let { vm.getTag(it) }
    }

    private val tagListener = object : CommentItemBinder() {
        // 查看用户信息
        override fun onUserClick(position: Int) {
            logCommentEvent(position)
        }
    }

    private fun initRecycleView() {
        with(adapter) {
            register(ButtonLineDelegate.ButtonLineData::class.java, ButtonLineDelegate())
            register(CommentItemBinder.CommentItemData::class.java, tagListener)
        }

        binding.recyclerView.apply {
            // The footer adds a LoadStateDelegate row below the list for the paging load state.
            adapter = this@LordanorCommentActivity.adapter.withLoadStateFooter(LoadStateDelegate())
            ((itemAnimator) as? SimpleItemAnimator)?.apply {
                // Turning off change animations makes rebound items update in place instead of
                // cross-fading.
                setSupportsChangeAnimations(false)
            }
        }

        binding.refreshLayout.setOnRefreshListener { reload() }

        // 处理加载状态
        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest {
                // Only the refresh state counts, so the spinner stays hidden while later pages
                // append.
                binding.refreshLayout.isRefreshing = it.refresh is LoadState.Loading
            }
        }

        // 请求数据
        lifecycleScope.launch {
            skillId?.let {
                // Each emission goes into vm.pagingData rather than straight to the adapter; the
                // pagingData observer below does the submitting.
                vm.fetchSkillComment(it).collectLatest { data ->
                    this@LordanorCommentActivity.lifecycleScope.launch {
                        data.let {
                            vm.pagingData.value = it
                        }
                    }
                }
            }
        }

        // 处理数据
        observeActivity(this, vm.pagingData) {
            lifecycleScope.launch {
                // submitData suspends until the data is replaced, so it runs in its own coroutine.
                adapter.submitData(it)
            }
        }
    }

    private fun logCommentEvent(tuid: Int) {
        DetailLauncher.fromActivity(this).apply {
            setTuid(tuid)
            setFrom("lordanor_comment")
            launchActivity()
        }
    }

    private fun renderTags(tag: LordanorTag) {
        val tagListView = findViewById<FlexboxLayout>(R.id.fl_tag)
        // Cleared first so that each new tagData value replaces the chips instead of adding to
        // them.
        tagListView.removeAllViews()

        tag.labels?.forEach {
            // A null labels list yields no chips, and entries with a null label are skipped.
            it.label?.let { label ->
                val tagView =
                    LayoutInflater.from(this).inflate(R.layout.lordanor_order_tag, null) as LinearLayout

                val textView = tagView.findViewById<TextView>(R.id.tv_tag)
                // noinspection ResourceAsColor
                textView.setTextColor(resources.getColor(R.color.zennerel_color_c6))
                val fullLabel = "$label ${it.count}"
                val spanLabel = SpannableStringBuilder(fullLabel)
                val startIndex = label.length
                val endIndex = fullLabel.length
                val color = resources.getColor(R.color.zennerel_color_c9)
                // Only the count part is recoloured: for label "Fast" with count 12 the text is
                // "Fast 12", and the span from 4 to 7 colours " 12" with c9 while "Fast" keeps c6.
                spanLabel.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                textView.text = spanLabel

                findViewById<FlexboxLayout>(R.id.fl_tag).addView(tagView)
            }
        }
    }
}
