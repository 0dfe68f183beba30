/*
 * Binds each Comment in the list to one RecyclerView row and reports avatar taps to the caller.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder passes the Comment at that
 * position to RatingViewHolder.bind, which fills the rating, time, content, name, avatar and
 * gender icon. Only non-anonymous comments call block with the comment's userId.
 */
package lordanor.detail.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.cache.base.BaseListAdapter
import app.cache.ui.BaseViewHolder
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.setCompoundDrawablesRes
import me.zennerel.model.data.lordanor.Comment
import me.zennerel.model.data.user.UserGender
import me.zennerel.lordanor.R

/**
 * 评论列表适配器
 *
 */
class CommentAdapter(private val mContext: Context,
                     private val list: List<Comment>,
                     val block: (userId: Int) -> Unit) : BaseListAdapter<Comment, CommentAdapter.RatingViewHolder>(list, mContext) {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RatingViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatingViewHolder {
        val view = inflater.inflate(R.layout.lordanor_recycler_item_comment, parent, false)
        return RatingViewHolder(view)
    }

    inner class RatingViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * Every view is reset on each bind because recycled holders would otherwise keep the
         * previous comment's avatar or click listener. The rating text is the label string, a
         * space, the number, then the unit string.
         */
        @SuppressLint("SetTextI18n")
        fun bind(comment: Comment) {
            // 评分
            itemView.findViewById<TextView>(R.id.tv_rating).text = mContext.getString(R.string.lordanor_skill_rating) + " " + comment.rating.toString() + mContext.getString(R.string.lordanor_skill_fen)
            // 评论时间
            itemView.findViewById<TextView>(R.id.tv_create_time).text = comment.createTime
            // 评论内容
            itemView.findViewById<TextView>(R.id.tv_content).text = comment.content
            // 用户昵称
            itemView.findViewById<TextView>(R.id.tv_user_name).text = comment.name
            // 用户头像
            comment.avatar?.apply { itemView.findViewById<AppCompatImageView>(R.id.iv_user_avatar).loadCircle(this) }
                ?: itemView.findViewById<AppCompatImageView>(R.id.iv_user_avatar).setImageDrawable(null)
            // 性别
            if (comment.gender == UserGender.MALE.value) {
                // Only a gender equal to UserGender.MALE.value gets the male icon, drawn right of
                // the name. Any other value, unknown ones included, gets the female icon.
                itemView.findViewById<TextView>(R.id.tv_user_name).setCompoundDrawablesRes(0, 0, R.drawable.gender_male, 0)
            } else {
                itemView.findViewById<TextView>(R.id.tv_user_name).setCompoundDrawablesRes(0, 0, R.drawable.gender_female, 0)
            }

            // 非匿名评论可点击头像
            if (comment.anonymous == 0) {
                // Only anonymous equal to 0 makes the avatar clickable. Any other value goes to
                // the else branch, which removes the listener.
                itemView.findViewById<AppCompatImageView>(R.id.iv_user_avatar).clickJitter {
                    block(comment.userId)
                }
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.iv_user_avatar).setOnClickListener(null)
                itemView.findViewById<AppCompatImageView>(R.id.iv_user_avatar).isClickable = false
            }
        }
    }

}
