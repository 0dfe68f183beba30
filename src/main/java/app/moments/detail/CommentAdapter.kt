/*
 * Shows a moment's comments in a RecyclerView. Each row gets its author, floor, time, like state,
 * text, voice clip and, when enabled, the parent comment it replies to. The rows come from
 * commentList, which only changes through the replace, append, insert and remove methods, and each
 * of these tells the adapter to rebind. A like tap updates the comment object and the row at once,
 * then calls the presenter, which also formats text, opens replies and menus and supplies the like
 * animation. Voice playback across rows is tracked by three shared fields, and click handlers
 * change them and request rebinds so each visible player resets or resumes.
 */
package app.moments.detail

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.callstate.UserSession
import app.moments.detail2.MomentDetailPresenter
import app.ui.util.booleanOrDefault
import app.ui.util.clickJitter
import app.ui.util.formatTimestamp
import app.ui.util.intOrDefault
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault

import me.zennerel.common.widget.AudioPlayView
import me.zennerel.common.widget.RichTextView
import me.zennerel.core.weight.AvatarView
import me.zennerel.model.data.lordanor.Audio
import me.zennerel.model.data.moments.MomentsComment
import me.zennerel.model.data.moments.MomentsUser
import me.zennerel.model.data.user.UserGender
import me.zennerel.moments.R

class CommentAdapter(val context: Context, val presenter:MomentDetailPresenter)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for all rows. The positions given to bindComment and stored in the playback
     * fields index into it, so changes should go through the methods below, which keep those
     * indexes aligned.
     */
    var commentList = ArrayList<MomentsComment>()
    /**
     * Index of the row whose audio is playing, or -1 for none. On every rebind each row compares
     * its position with this value to choose onPrepared2 or resetPlayback.
     */
    private var playingPosition = -1
    /**
     * Row that played before the current one, or the current row itself when playback started from
     * idle. Own-clip playEnd compares it with playingPosition to decide whether to clear playback.
     */
    private var previousPlayingPosition = -1
    /**
     * Each row has two players: its own clip and the quoted parent's clip. True means the clip
     * playing at playingPosition is the parent one, so only that player is prepared on rebind.
     */
    private var parentAudioPlaying = false


    override fun getItemCount(): Int = commentList.size


    /**
     * onCreateViewHolder only ever returns CommentViewHolder, so every row takes this branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is CommentViewHolder->
                commentList[position].let { comment -> holder.bindComment(comment, position) }
        }
    }

    /**
     * Every row uses the same layout whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.moments_item_comment, parent, false)
        return CommentViewHolder(view)
    }

    /**
     * A null list leaves the current rows as they are. A non-null list, even an empty one,
     * replaces all of them and rebinds everything.
     */
    internal fun replaceComments(comment:List<MomentsComment>?,momentId:String){
       comment?.let {
           commentList.clear()
           commentList.addAll(it)
           notifyDataSetChanged()
       }
    }

    /**
     * New items go after the current end, so with 10 rows and 5 new ones this notifies an insert
     * of 5 at index 10 and leaves existing rows unbound.
     */
    internal fun appendComments(comment:List<MomentsComment>?){
        comment?.let {
            val start = commentList.size
            commentList.addAll(it)
            notifyItemRangeInserted(start,it.size)
        }
    }

    internal fun insertComment(comment: MomentsComment,position:Int){
        if (position<0 && position>=commentList.size) return
        commentList.add(position, comment)
        // Rows at or after the insert point move down by one, so the stored audio indexes are
        // bumped to keep following the same comment. For example, playing 3 and inserting at 1
        // makes playing 4.
        if (playingPosition >= 0 && position <= playingPosition) playingPosition++
        if (previousPlayingPosition >= 0 && position <= previousPlayingPosition) previousPlayingPosition++
        notifyDataSetChanged()
    }

    internal fun removeComment(position:Int){
        if (position>= commentList.size) return
        commentList.removeAt(position)
        // If the removed row was playing, its index is cleared to -1. Rows after it move up, so
        // for example playing 5 and removing 2 gives 4. A full rebind follows so every captured
        // position is refreshed.
        if (position == playingPosition) playingPosition = -1 else if (position < playingPosition) playingPosition--
        if (position == previousPlayingPosition) previousPlayingPosition = -1 else if (position < previousPlayingPosition) previousPlayingPosition--
        notifyDataSetChanged()
    }


    /**
     * Every bind looks views up with findViewById and replaces all click listeners, so each
     * listener captures the current comment and this bind's position.
     */
    inner class CommentViewHolder(val rootView: View):RecyclerView.ViewHolder(rootView){
        private fun setUnlikedStyle(likeIcon: ImageView, likeText: TextView) {

            likeIcon.setImageResource(R.drawable.moments_like_default)
            likeText.setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c9))
        }

        private fun setLikedStyle(likeIcon: ImageView, likeText: TextView) {
            likeIcon.setImageResource(R.drawable.moments_like_selected)
            likeText.setTextColor(ContextCompat.getColor(context, R.color.zennerel_color_c3))
        }

        /**
         * A zero or negative count leaves whatever text was there before. Callers hide the view in
         * that case, as the bind and unlike paths do.
         */
        private fun setLikeCount(likeText: TextView, count: Int) {
        if (count > 0) {
        likeText.text = count.toString()
                    }
        }

        /**
         * Keeps counts from going below zero, so unliking at 0 stays at 0 instead of -1.
         */
        private fun Int.clampPosition(): Int {
            return if (this < 0) 0 else this
        }

        /**
         * Changes the comment object itself: it copies the anonymity and owner flags onto the user
         * and the parent's user, and sets commentType to 1 for top-level comments or 2 for
         * replies. bindCommentText and bindParentComment later read that type.
         */
        fun bindComment(comment:MomentsComment, position: Int){
            comment.user?.isAnonymous = comment.isAnonymous
            comment.user?.isOwner = comment.isOwner
            comment.commentType = if (comment.parent == null) 1 else 2
            if (comment.commentType==2) {
                comment.parent?.user?.isOwner = comment.parent?.isOwner.booleanOrDefault()
                comment.parent?.user?.isAnonymous = comment.parent?.isAnonymous.booleanOrDefault()

            }
            bindUser(comment.user,comment.isOwner, comment.isAnonymous, position, comment.commentId.stringOrDefault())

            //评论变色逻辑
            if (position == 0) {
                // Only the first row can be highlighted, and the presenter decides by id, with
                // "-1" passed when the id is missing. Every other case sets transparent explicitly
                // because a recycled view may still carry the highlight.
                if (presenter.isCurrentComment(comment.commentId.stringOrDefault("-1"))) {
                    itemView.setBackgroundColor(ContextCompat.getColor(rootView.context, R.color.moments_top_comment))
                } else {
                    itemView.setBackgroundColor(Color.TRANSPARENT)
                }
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT)
            }

            // 楼层
            itemView.findViewById<TextView>(R.id.tv_comment_floor).text = "F${comment.floor}"

            // 是否楼主
            itemView.findViewById<ImageView>(R.id.iv_moment_owner).visibility = if (comment.isHost) VISIBLE else GONE

            // 是否私密评论
            itemView.findViewById<ImageView>(R.id.iv_moment_private).visibility = if (comment.isPrivate) VISIBLE else GONE

            itemView.findViewById<TextView>(R.id.tv_comment_create_time).text = formatTimestamp(comment.createdTime)

            // 点赞按钮适配

            if (comment.attitude != 1) {
                setUnlikedStyle(itemView.findViewById(R.id.iv_comment_like), itemView.findViewById(R.id.tv_comment_like_num))
            } else {
                setLikedStyle(itemView.findViewById(R.id.iv_comment_like), itemView.findViewById(R.id.tv_comment_like_num))
            }
            // Hidden at zero because setLikeCount does not clear old text for counts of 0 or less.
            itemView.findViewById<TextView>(R.id.tv_comment_like_num).visibility = if (comment.likersTotal > 0) VISIBLE else GONE
            setLikeCount(itemView.findViewById(R.id.tv_comment_like_num), comment.likersTotal)

            // 点赞点击事件
            itemView.findViewById<ImageView>(R.id.iv_comment_like).clickJitter {
                // The toggle is optimistic: the row and the comment's fields change before the
                // presenter call, and nothing here undoes them.
                if (comment.attitude == 1) {
                    // 取消点赞
                    comment.attitude = 0
                    setUnlikedStyle(itemView.findViewById(R.id.iv_comment_like), itemView.findViewById(R.id.tv_comment_like_num))
                    // For example, 3 likes become 2, while 0 would clamp to 0.
                    comment.likersTotal = (comment.likersTotal - 1).clampPosition()
                    if (comment.likersTotal <= 0)
                        itemView.findViewById<TextView>(R.id.tv_comment_like_num).visibility = GONE
                    else
                        setLikeCount(itemView.findViewById(R.id.tv_comment_like_num), comment.likersTotal)
                    presenter.cancelLikeComment(comment.commentId.stringOrDefault())
                } else {

                    itemView.findViewById<TextView>(R.id.tv_comment_like_num).visibility = VISIBLE
                    // The presenter holds a single animator, so the previous one is cancelled
                    // before a new one starts on this icon.
                    presenter.ivAnimator?.cancel()
                    presenter.ivAnimator = presenter.createLikeAnimation(itemView.findViewById(R.id.iv_comment_like))
                    presenter.ivAnimator?.start()

                    comment.attitude = 1
                    setLikedStyle(itemView.findViewById(R.id.iv_comment_like), itemView.findViewById(R.id.tv_comment_like_num))
                    // Shows the incremented count before the field is updated, so 0 likes displays
                    // "1" and the field then becomes 1.
                    setLikeCount(itemView.findViewById(R.id.tv_comment_like_num), comment.likersTotal + 1)
                    comment.likersTotal += 1
                    presenter.likeComment(comment.commentId.stringOrDefault(), comment)
                }

            }

            //评论内容
            presenter.bindCommentText(false, false, comment.isPrivate, itemView.findViewById(R.id.v_expandable_comment_content), comment.content, comment.commentType, comment.parent?.user, 0)

            // 回复评论
            itemView.findViewById<RichTextView>(R.id.v_expandable_comment_content).clickJitter {
                // Tapping the text opens a reply to this comment, and so does tapping anywhere
                // else in the row.
                presenter.replyTo(comment)
            }

            itemView.clickJitter {

                presenter.replyTo(comment)

            }

            // 三点菜单操作
            itemView.findViewById<ImageView>(R.id.iv_comment_more).clickJitter {

                // Passes the position from bind time along with the like views, so the presenter
                // can act on this row and restyle its like state.
                presenter.onCommentAction(position,
                        itemView.findViewById(R.id.iv_comment_like),
                        itemView.findViewById(R.id.tv_comment_like_num),
                        comment)

            }

            // 语音留言
            bindAudio(comment.audio, position)

            // 是否是回复评论
            bindParentComment(comment.parent, comment, presenter.isLiked(), position)
        }





        /**
         * Does nothing when user is null. The name shown is UserSession's contact note, with
         * user.name as the fallback. Any gender value other than the male one gets the female
         * icon. Tapping the avatar calls reportComment with this row's position and flags.
         */
        private fun bindUser(user:MomentsUser?, isOwner:Boolean, isAnonymos:Boolean, pos:Int, commentId:String?) {
            user?.let {
                itemView.findViewById<TextView>(R.id.tv_comment_name).text= UserSession.getContactNoteOrDefault(user.userId, user.name)
                itemView.findViewById<ImageView>(R.id.iv_moment_fresh).setVisibleOrGone(user.isFresh)
                itemView.findViewById<ImageView>(R.id.iv_capacity).setVisibleOrGone(user.isVIP)
                itemView.findViewById<AvatarView>(R.id.iv_comment_avatar).setAvatar(user.avatar)
                itemView.findViewById<AvatarView>(R.id.iv_comment_avatar).setAvatarFrame(user.frameUrl)
                itemView.findViewById<ImageView>(R.id.iv_comment_gender).setImageResource(if (user.gender==UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female)
                itemView.findViewById<AvatarView>(R.id.iv_comment_avatar).clickJitter { presenter.reportComment(pos, isOwner, isAnonymos, user.userId, commentId.stringOrDefault()) }
            }
        }


        private fun bindAudio(audio: Audio?, position:Int) {
            when (audio) {
                null -> {
                    itemView.findViewById<LinearLayout>(R.id.ll_comment_voice).visibility = GONE
                    itemView.findViewById<TextView>(R.id.tv_comment_voice_text).visibility = GONE
                }
                else -> {
                    itemView.findViewById<LinearLayout>(R.id.ll_comment_voice).visibility = VISIBLE
                    // A blank or null transcript hides the text under the voice player.
                    if (audio.content.isNullOrBlank()) {
                        itemView.findViewById<TextView>(R.id.tv_comment_voice_text).visibility = GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_comment_voice_text).visibility = VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_comment_voice_text).text = audio.content
                    }
                    val avp = itemView.findViewById<AudioPlayView>(R.id.apv_comment_voice)
                    avp.visibility = VISIBLE
                    avp.audioUrl = audio.url.stringOrDefault()
                    avp.duration = audio.duration.intOrDefault()
                    // 判断是否继续播放状态
                    if (position == playingPosition && !parentAudioPlaying) {
                        avp.onPrepared2()
                    } else {
                        avp.resetPlayback()
                    }

                    avp.onClick = setOnClick@{
                        // Returns true on the paths that start or keep playback and false on the
                        // pause path.
                        if (playingPosition == position) {
                            if (parentAudioPlaying) {
                                // 当前父评论播放中，点击子评论停止父评论的播放，同时记录点击位置
                                parentAudioPlaying = false
                                // The parent clip was playing in this row, so the flag switches to
                                // the own clip. The rebind then resets the parent player and
                                // prepares this one.
                                notifyItemChanged(position)
                                return@setOnClick true
                            }
                            // 暂停
                            avp.resetPlayback()
                            playingPosition = -1
                            notifyItemChanged(position)
                            return@setOnClick false
                        }
                        // Starting a different row: the old row is rebound so its player resets.
                        // For example, playing 2 and tapping 5 gives playing 5, previous 2, and
                        // rebinds rows 2 and 5. From idle, tapping 5 gives previous 5.
                        parentAudioPlaying = false
                        // 即将释放上一个被点击的view
                        val lastPlayPos = playingPosition
                        playingPosition = position
                        previousPlayingPosition = if (lastPlayPos == -1) position else lastPlayPos
                        // This range check skips -1 and any index no longer inside the list.
                        if (lastPlayPos in 0..(commentList.size-1)) {
                            notifyItemChanged(lastPlayPos)
                        }

                        notifyItemChanged(position)

                        // 继续播放
                        return@setOnClick true
                    }

                    avp.playEnd = {
                        // 播放结束，如果当前点击位置和上一次记录的相等，说明切换播放位置，清空播放状态
                        if (playingPosition == previousPlayingPosition) {
                            playingPosition = -1
                            if (previousPlayingPosition in 0..(commentList.size-1)) {
                                notifyItemChanged(previousPlayingPosition)
                            }
                        } else {
                            previousPlayingPosition = playingPosition
                        }
                    }
                }
            }
        }

        /**
         * The parent block appears only when the isLiked flag from the presenter is true and the
         * comment is a reply; otherwise it is hidden.
         */
        private fun bindParentComment(parent: MomentsComment.Parent?, comment: MomentsComment, isLiked:Boolean, position: Int) {
            when (isLiked && comment.commentType == 2) {
                true -> {
                    itemView.findViewById<LinearLayout>(R.id.ll_parent_comment).visibility = VISIBLE

                    // A parent with a non-empty commentId is rendered in full; otherwise only a
                    // fallback text is shown.
                    if(parent !=null && !parent.commentId.isNullOrEmpty()) {
                        // 是否楼主
                        val isHost = parent.isHost
                        // The private flag comes from the replying comment, not from the parent.
                        val isPrivary = comment.isPrivate
                        val contentView = itemView.findViewById<RichTextView>(R.id.rtv_parent_comment_content)
                        presenter.bindCommentText(
                                true,
                                isHost,
                                isPrivary,
                                contentView,
                                parent.content,
                                2,
                                parent.user,
                                parent.floor
                        )

                        val pa = parent.audio
                        when (pa) {
                            null -> {

                                itemView.findViewById<AudioPlayView>(R.id.apv_parent_comment_voice).visibility = GONE
                                itemView.findViewById<TextView>(R.id.tv_parent_comment_voice_text).visibility = GONE
                            }
                            else -> {
                                itemView.findViewById<TextView>(R.id.tv_parent_comment_voice_text).visibility = VISIBLE
                                itemView.findViewById<TextView>(R.id.tv_parent_comment_voice_text).text = pa.content

                                val avp = itemView.findViewById<AudioPlayView>(R.id.apv_parent_comment_voice)
                                avp.visibility = VISIBLE
                                avp.audioUrl = pa.url.stringOrDefault()
                                avp.duration = pa.duration.intOrDefault()
                                // 判断是否继续播放状态
                                if (position == playingPosition && parentAudioPlaying) {
                                    avp.onPrepared2()
                                } else {
                                    avp.resetPlayback()
                                }
                                avp.onClick = setOnClick@{
                                    if (playingPosition == position) {
                                        // Tapping the playing parent clip pauses it. If this row
                                        // was playing its own clip instead, the flag switches to
                                        // the parent clip and the row rebinds.
                                        if (parentAudioPlaying) {
                                            // 暂停
                                            avp.resetPlayback()
                                            playingPosition = -1
                                            notifyItemChanged(position)
                                            return@setOnClick false
                                        } else {
                                            // 恢复播放
                                            parentAudioPlaying = true
                                            notifyItemChanged(position)
                                            return@setOnClick true
                                        }
                                    }
                                    // Starting the parent clip from another row: for example,
                                    // playing 2 and tapping the parent clip in row 5 sets playing
                                    // to 5, sets the flag, and rebinds rows 2 and 5.
                                    // previousPlayingPosition is not touched here.
                                    parentAudioPlaying = true
                                    // 即将释放上一个被点击的view
                                    val lastPlayPos = playingPosition
                                    playingPosition = position
                                    if (lastPlayPos in 0..(commentList.size-1)) {
                                        notifyItemChanged(lastPlayPos)
                                    }

                                    notifyItemChanged(position)

                                    // 开始播放
                                    return@setOnClick true
                                }

                                avp.playEnd = {
                                    // 播放结束，如果播放位置仍是当前位置，清空播放状态
                                    if (playingPosition == position) {
                                        playingPosition = -1
                                        if (position in 0..(commentList.size-1)) {
                                            notifyItemChanged(position)
                                        }
                                    }
                                }
                            }
                        }

                        itemView.findViewById<RichTextView>(R.id.rtv_parent_comment_content).clickJitter {
                            // Tapping the quoted text replies to the current comment, not to its
                            // parent.
                            presenter.replyTo(comment)
                        }

                    } else {
                        // The parent is missing or has no id, so both parent players are hidden.
                        // The text passes the deleted-message string as the default to
                        // stringOrDefault when content is absent.
                        itemView.findViewById<AudioPlayView>(R.id.apv_parent_comment_voice).visibility = GONE
                        itemView.findViewById<TextView>(R.id.tv_parent_comment_voice_text).visibility = GONE


                        itemView.findViewById<RichTextView>(R.id.rtv_parent_comment_content).setRichText(
                          parent?.content.stringOrDefault(context.getString(R.string.moments_this_message_had_delete)))

                    }

                }
                false -> {
                    itemView.findViewById<LinearLayout>(R.id.ll_parent_comment).visibility = GONE
                }
            }
        }
    }


}
