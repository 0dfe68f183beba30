/*
 * Shows one skill's details: price, stats, rank, zones, advantages, tags, voice clip, resource
 * images and comments. newInstance stores the skill and isSelf flag as arguments. onViewCreated
 * wires the "view all comments" click and then passes the arguments to SkillInfoPresenter.setUp.
 * The public set/show methods take already built data or adapters and fill the layout's views, so
 * they need the view to exist. The presenter is released with the view in onDestroyView.
 */
package lordanor.skill

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.feed.launch.DetailLauncher
import lordanor.detail.adapter.CommentAdapter
import lordanor.detail.adapter.ImageListAdapter
import lordanor.detail.adapter.ImagePagerAdapter
import app.lordanor.skill.detail.SkillInfoPresenter
import app.cache.base.DialogHostFragment
import app.ui.util.clickJitter
import app.ui.util.doubleOrDefault
import app.ui.util.intOrDefault
import app.ui.util.stringOrDefault
import kotlinx.android.synthetic.main.playmate_fragment_skill_detail.*
import me.zennerel.common.activity.ImagePagerActivity
import me.zennerel.model.data.lordanor.LordanorTag
import me.zennerel.model.data.lordanor.Skill
import me.zennerel.lordanor.R

class SkillDetailFragment : DialogHostFragment() {

    companion object {
        /**
         * 技能详情初始化
         * @skill 技能详情数据
         * @isSelf 是否是自己查看详情
         */
        fun newInstance(skill: Skill, isSelf: Boolean): SkillDetailFragment {
            val fragment = SkillDetailFragment()
            val bundle = Bundle().apply {
                // setUp receives this Bundle, so whatever reads it must use these same keys,
                // "paramsSkill" and "isSelf".
                putParcelable("paramsSkill", skill)
                putBoolean("isSelf", isSelf)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The presenter is built on first use with no locking, so it must only be touched from one
     * thread; it receives this fragment.
     */
    private val viewModel: SkillInfoPresenter by lazy(LazyThreadSafetyMode.NONE) {

        SkillInfoPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lordanor_fragment_skill_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release follows the view's lifetime because setUp runs in onViewCreated; a recreated
        // view calls setUp again on the same lazily held presenter.
        viewModel.release()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click handler is wired before setUp so the button works once setUp makes it visible.
        this.setupContentAllClick()
        viewModel.setUp(this.arguments)
    }

    /**
     * 设置技能的评论
     */
    fun setSkillCommentAdapter(adapter: CommentAdapter) {
        rv_recycle_content.apply {
            this.layoutManager = LinearLayoutManager(this@SkillDetailFragment.context)
            this.adapter = adapter
        }
    }

    /**
     * 设置技能详情
     */
    @SuppressLint("SetTextI18n")
    fun setSkillDetailInfo(skill: Skill) {
        with(skill) {
            tv_skill_name.text = name
            tv_skill_price.text = charge?.unitPrice.toString()
            tv_order_count.text = context?.getString(R.string.lordanor_history_evaluation, count.intOrDefault().toString())
            tv_rating.text = context?.getString(R.string.lordanor_history_rating, rating.doubleOrDefault().toString())
            tv_coins.text = context?.getString(R.string.lordanor_history_coins, coins.intOrDefault())
            tv_server_time.text = serverTime
            tv_skill_description.text = description
            // A null or blank rank hides the rank view; otherwise both the text and the rank id
            // are applied to it.
            if (skill.rank.isNullOrBlank()) {
                tv_skill_rank.visibility = View.GONE
            } else {
                tv_skill_rank.text = skill.rank
                tv_skill_rank.setRankId(skill.rankId)
            }
            tv_skill_model.text = getString(R.string.lordanor_skill_price, charge?.chargeMode)  //结算模式
            // Each zone gets its own 14sp TextView appended to the zone container; a null or empty
            // list hides the whole zone group.
            if (zones.isNullOrEmpty()) {
                group_zone.visibility = View.GONE
            } else {
                zones?.forEach { zone ->
                    fl_skill_zone.addView(TextView(context).apply {
                        text = zone   //服务区
                        setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c8))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    })
                }
            }
            if (advantages.isNullOrEmpty()) {
                group_advantages.visibility = View.GONE
            } else {
                advantages?.forEach { advantage ->
                    fl_skill_advantages.addView(TextView(context).apply {      //技能优势
                        text = advantage
                        setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c8))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                    })
                }
            }
            // A null tag list adds nothing and hides nothing. Each tag is an 11sp view with 8
            // pixels of padding on every side, because setPadding takes pixels.
            tags?.let { //技能标签
                for (tag in it) {
                    fl_skill_tags.addView(TextView(context).apply {
                        text = tag
                        includeFontPadding = false
                        setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c6))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                        setPadding(8, 8, 8, 8)
                        background = ContextCompat.getDrawable(context, R.drawable.lordanor_skill_tag)
                    })
                }
            }
            // The isPlaying flag is shared by both lambdas. onClick flips it and returns the new
            // state: false→true returns true, true→false calls resetPlayback and returns false.
            // playEnd clears it so the next tap starts again.
            skill.audio?.let { audio -> //技能语音
                apv_audio.apply {
                    visibility = View.VISIBLE
                    audioUrl = audio.url.stringOrDefault()
                    duration = audio.duration.intOrDefault()
                    var isPlaying = false
                    onClick = {
                        if (isPlaying) {
                            resetPlayback()
                            isPlaying = false
                        } else {
                            isPlaying = true
                        }
                        isPlaying
                    }
                    playEnd = {
                        isPlaying = false
                    }
                }
            } ?: run {
                // With no audio, the player view is hidden.
                apv_audio.visibility = View.GONE
            }
        }

    }

    /**
     * 技能资源列表
     */
    fun setSkillInfoOtherAdapter(adapter: ImageListAdapter) {
        rv_recycle_other.apply {
            // The resource list scrolls sideways.
            layoutManager = LinearLayoutManager(this@SkillDetailFragment.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            this.adapter = adapter
        }
    }

    /**
     * 技能资源列表
     */
    fun setSkillResAdapter(adapter: ImagePagerAdapter, isSelf: Boolean) {
        vp_skill_res.adapter = adapter
        // The pager indicator is only attached when viewing your own skill.
        if (isSelf) vp_indicator.setViewPage(vp_skill_res)
    }


    /**
     * 服务评价数量设置
     */
    fun setCommentCount(count: Int, isSelf: Boolean) {
        // The header is the label followed by the count, for example "<label> 5".
        tv_comment.text = "${getString(R.string.lordanor_skill_comments)} $count"  //评论条数
        // A count above 2 shows "view more". A count of 1 or 2 changes nothing. A count of 0 shows
        // an empty message whose wording depends on isSelf.
        if (count > 2) tv_content_all.visibility = View.VISIBLE //显示查看更多按钮
        if (count == 0) {   //没有评论提示
            tv_empty.apply {
                visibility = View.VISIBLE
                text = getString(if (isSelf) R.string.lordanor_comment_none else {
                    R.string.lordanor_comment_none_other
                })
            }
        }
    }

    /**
     * 服务评价标签
     */
    @SuppressLint("InflateParams")
    fun showTags(tags: LordanorTag) {
        // Labels whose text is null are skipped. Each label is inflated without a parent and
        // appended to fl_tag.
        tags.labels?.forEach { item ->
            item.label?.let { label ->
                val fl_edit_skill_comment_tag = LayoutInflater.from(activity).inflate(R.layout.lordanor_order_tag, null) as LinearLayout
                val mTextView = fl_edit_skill_comment_tag.findViewById<TextView>(R.id.tv_tag)
                mTextView.setTextColor(this.resources.getColor(R.color.zennerel_color_c6))
                val tag = "$label ${item.count}"
                val spannableStringBuilder = SpannableStringBuilder(tag)
                // The span starts at the label's length, so only the space and count take color
                // c9. For label "Fast" and count 3 the text is "Fast 3", and chars 4–6 are colored
                // while "Fast" keeps c6.
                spannableStringBuilder.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.zennerel_color_c9))
                        , label.length, tag.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                mTextView.text = spannableStringBuilder
                fl_tag.addView(fl_edit_skill_comment_tag)
            }
        }
    }

    /**
     * 点击服务图片
     */
    fun showImages(images: List<String>?, currentItem: Int) {
        // A null list returns without opening anything. The cast below requires the list passed in
        // to actually be an ArrayList.
        images ?: return
        val intent = Intent(activity, ImagePagerActivity::class.java)
        intent.putStringArrayListExtra("urls", images as ArrayList<String>)
        intent.putExtra("position", currentItem)
        // The pager opens at currentItem with saving turned off.
        intent.putExtra("canSave", false)
        startActivity(intent)
    }


    /**
     * 点击查看更多评论
     */
    private fun setupContentAllClick() {
        tv_content_all.clickJitter {
            // The intent is built by the presenter at tap time, so it reflects the presenter's
            // state then.
            val intent = viewModel.createCommentIntent()
            startActivity(intent)
        }
    }

    /**
     * 停止播放语音
     */
    fun stopAudio() {
        // The safe call skips stopping when the audio view lookup gives null.
        apv_audio?.let {
            it.stopPlayback()
        }
    }

    /**
     * 打开用户页面
     */
    fun reportUser(tuid: Int) {
        // Opens the user's detail page for tuid, tagged with a fixed source and greeting source.
        // Nothing happens if the fragment has no activity.
        activity?.let {
            DetailLauncher.fromActivity(it).apply {
                setTuid(tuid)
                setFrom("lordanor_skill")
                setGreetingSource("陪玩用户主页")
            }.launchActivity()
        }
    }
}
