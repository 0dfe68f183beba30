/*
 * Binds one Skill from a fragment's arguments bundle into the fragment view: detail text, an image
 * pager, a list of other images, then comments and tags fetched by skill id. setUp is the entry
 * point. bindSkill sets the adapters and calls loadComments, which also starts loadTags, so the
 * two requests begin one after the other without waiting for each other. Both subscriptions go
 * into the shared disposables, which release clears and cancels together with the countdown timer.
 * The self flag only affects how the comment count is shown.
 */
package app.lordanor.skill.detail

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import app.cache.base.BasePresenter
import app.ui.util.orDefault
import app.http.repository.coroutines.ApiRepository
import app.http.observer.ToastErrorObserver
import lordanor.detail.adapter.CommentAdapter
import lordanor.detail.adapter.ImageListAdapter
import lordanor.detail.adapter.ImagePagerAdapter
import lordanor.skill.SkillDetailFragment
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.lordanor.LordanorSkillComment
import me.zennerel.model.data.lordanor.LordanorTag
import me.zennerel.model.data.lordanor.Skill
import me.zennerel.lordanor.skill.comment.LordanorCommentActivity

internal class SkillInfoPresenter(fragment: SkillDetailFragment) : BasePresenter<SkillDetailFragment>(fragment) {

    private var countDownTimer: CountDownTimer? = null
    private var skill: Skill? = null
    /**
     * Nullable because getBoolean on a null bundle yields null; it is read through orDefault.
     */
    private var self: Boolean? = false


    /**
     * 加载标签
     */
    private fun loadTags(skillId: String) {
        ApiRepository.shared.fetchSkillTag(skillId)
                .subscribe(object : ToastErrorObserver<LordanorTag>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(tag: LordanorTag) {
                        view?.showTags(tag)
                    }
                })
    }

    /**
     * 释放资源
     */
    fun release() {
        // Cancels the timer and disposes every pending comment and tag request.
        countDownTimer?.cancel()
        clearDisposables()
    }

    fun createCommentIntent(): Intent {
        val mIntent = Intent(view?.context, LordanorCommentActivity::class.java)
        // The intent carries only the skill id; with no skill set, the extra is null.
        mIntent.putExtra("skillId", skill?.skillId)
        return mIntent
    }

    /**
     * Only stores the skill without rebinding the view; createCommentIntent reads the stored
     * value.
     */
    fun setSkill(skill: Skill?) {
        this.skill = skill
    }


    fun setUp(bundle: Bundle?) {
        skill = bundle?.getParcelable("paramsSkill")
        self = bundle?.getBoolean("isSelf", false)
        // With a null bundle or no parcelable under that key, bindSkill does nothing.
        bindSkill(skill)
    }


    private fun bindSkill(skill: Skill?) {
        skill?.let {
            view?.setSkillDetailInfo(it)
            // Comments start loading even when the view has no context, in which case the image
            // adapters are skipped.
            loadComments(skill.skillId)
            val context = view?.context
            context?.let {
                // Both adapters route a tap to showImages with the tapped list and position.
                val listAdapter = ImageListAdapter(context, skill.otherImages, { list, position ->
                    view?.showImages(list, position)
                })
                val pagerAdapter = ImagePagerAdapter(context, skill.images, { list, position ->
                    view?.showImages(list, position)
                })

                view?.setSkillInfoOtherAdapter(listAdapter)
                // The second argument is true only for more than one image: 1 image gives false, 3
                // give true.
                view?.setSkillResAdapter(pagerAdapter, (skill.images.size > 1))
            }
        }
    }

    private fun loadComments(skillId: String?) {
        val skillId = skillId
        skillId ?: return
        ApiRepository.shared.fetchSkillComment(skillId)
                .subscribe(object : ToastErrorObserver<LordanorSkillComment>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(result: LordanorSkillComment) {
                        // The count is set before the comment adapter is built; a null self flag
                        // goes through orDefault.
                        view?.setCommentCount(result.commentCount, self.orDefault())
                        view?.let {
                            it.context?.let {
                                // toMutableList hands the adapter a new list rather than the
                                // response's own list.
                                val commentAdapter = CommentAdapter(it, result.comments.toMutableList(), { id ->
                                    view?.reportUser(id)
                                })
                                view?.setSkillCommentAdapter(commentAdapter)
                            }
                        }
                    }
                })
        // Tags are requested right after the comment request is subscribed, not after it returns;
        // a null skill id skips both requests.
        loadTags(skillId)
    }
}
