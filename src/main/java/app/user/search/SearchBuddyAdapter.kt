/*
 * Shows user search results in a RecyclerView as a header row, one row per SearchUserModel and a
 * trailing load-more footer, with the header title chosen by mode. Callers push pages through
 * setBuddies or empty the list with clear, and both redraw everything with notifyDataSetChanged.
 * searchContent and hasMore are public fields read only at bind time, so they should be set before
 * the data call that redraws. Row clicks report the user id and the bound adapter position through
 * itemClick.
 */
package app.user.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.cache.base.LoadMoreViewHolder
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.loadCircle
import app.ui.util.setCompoundDrawablesRes
import app.ui.util.setSearchText
import app.ui.util.stringOrDefault
import user.search.HeaderViewHolder
import me.zennerel.model.data.search.SearchUserModel
import me.zennerel.model.data.user.UserGender
import me.zennerel.user.R

class SearchBuddyAdapter(val context: Context, val mode: Int,  val itemClick: (targetId: Int, position: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val buddies = arrayListOf<SearchUserModel>()
    var searchContent = ""
    var hasMore = false

    /**
     * With refresh the list is cleared before appending, so a refresh with null or empty info
     * leaves no rows; without refresh, null or empty info appends nothing but the list is still
     * redrawn.
     */
    fun setBuddies(info: List<SearchUserModel>?, refresh: Boolean = false) {
        if (refresh) {
            this.buddies.clear()
        }
        if (info != null && info.isNotEmpty()) {
            this.buddies.addAll(info)
        }
        notifyDataSetChanged()
    }

    fun clear() {
        this.buddies.clear()
        notifyDataSetChanged()
    }

    // 2: header, 0: load more footer, 1: buddy item
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 2
            buddies.size + 1 -> 0
            else -> 1
        }
    }

    /**
     * An empty list shows nothing, not even header or footer; otherwise 3 buddies give 5 rows:
     * header at 0, buddies at 1 to 3, footer at 4.
     */
    override fun getItemCount(): Int {
        return if (buddies.isEmpty()) 0 else buddies.size + 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.user_item_search_header, parent, false)
                HeaderViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.user_item_search_buddy, parent, false)
                BuddyViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_load_more, parent, false)
                LoadMoreViewHolder(view)
            }
        }
    }

    /**
     * Buddy rows read buddies[position - 1] to skip the header, and the footer receives hasMore,
     * the current count and 10.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                val title = when (mode) {
                    0 -> R.string.user_search_buddy
                    1 -> R.string.user_search_favorite
                    2 -> R.string.user_search_fan
                    else -> R.string.user_search_buddy
                }
                holder.setHeaderTitle(title)
            }
            is BuddyViewHolder -> holder.bind(buddies[position - 1], position)
            is LoadMoreViewHolder -> holder.updateFooter(hasMore, buddies.size, 10)
        }
    }

    inner class BuddyViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(buddyModel: SearchUserModel, position: Int) {
            val civAvatar = itemView.findViewById<AppCompatImageView>(R.id.iv_buddy_avatar)
            civAvatar.loadCircle(buddyModel.avatar.stringOrDefault(), PictureType.AVATAR)

            val tvNickname = itemView.findViewById<TextView>(R.id.tv_buddy_nickname)
            // Any gender value other than UserGender.MALE.value gets the female drawable.
            tvNickname.setCompoundDrawablesRes(
                right = if (buddyModel.gender == UserGender.MALE.value) R.drawable.gender_male else R.drawable.gender_female)

            // With no note, the first line shows the name and the second the user id; with a note,
            // the note takes the first line and the name moves into the user_account_name string
            // on the second, both passed through setSearchText with searchContent.
            if (buddyModel.note.isNullOrEmpty()) {
                tvNickname.setSearchText(searchContent, buddyModel.name)
                val tvNote = itemView.findViewById<TextView>(R.id.tv_buddy_note)
                tvNote.setSearchText(searchContent, buddyModel.userId.toString())
            } else {
                tvNickname.setSearchText(searchContent, buddyModel.note)
                val tvNote = itemView.findViewById<TextView>(R.id.tv_buddy_note)
                tvNote.setSearchText(searchContent, context.getString(R.string.user_account_name, buddyModel.name))
            }

            // position counts the header, so the first buddy reports 1, not 0.
            itemView.clickJitter {
                itemClick(buddyModel.userId, position)
            }
        }
    }
}
