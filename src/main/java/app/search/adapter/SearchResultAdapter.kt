/*
 * Shows a relationship search result as a list of up to four sections: friends, followees,
 * followers and chat rooms. Each section fills the same row layout with at most two entries.
 * updateRelationship rebuilds the item list from a SearchRelationshipResult, keeping only
 * non-empty sections in a fixed order. bindItem then picks the section by the item's runtime type
 * and hands user actions to four abstract callbacks. The keyword field feeds setSearchText and the
 * more callbacks, and showDivider carries state from one bound section to the next.
 */
package app.search.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseBindingAdapter
import app.base.BindingViewHolder
import app.ui.util.PictureType
import app.ui.util.clickJitter
import app.ui.util.intOrDefault
import app.ui.util.loadCircle
import app.ui.util.setSearchText
import app.ui.util.setVisibleOrGone
import app.ui.util.stringOrDefault
import me.zennerel.model.data.im.ChatRoomInfo
import me.zennerel.model.data.search.SearchChatRoomResult
import me.zennerel.model.data.search.SearchFolloweeResult
import me.zennerel.model.data.search.SearchFollowerResult
import me.zennerel.model.data.search.SearchFriendResult
import me.zennerel.model.data.search.SearchRelationshipResult
import me.zennerel.user.R
import user.databinding.UserInfoBaseBinding

abstract class SearchResultAdapter : BaseBindingAdapter<Any, UserInfoBaseBinding>() {
    /**
     * Becomes true once any section has been bound and is reset only by updateRelationship. So a
     * followee, follower or chat room section shows its divider only if another section was bound
     * before it since the last update.
     */
    private var showDivider = false
    /**
     * Read when a row is bound and again when a more button or row is clicked, so a click uses the
     * keyword current at click time, not at bind time.
     */
    var keyword: String = ""

    /**
     * Every item type shares this one layout, so a recycled holder can carry visibility left by
     * another section type. The bind paths below set each view's visibility explicitly instead of
     * relying on the layout's defaults.
     */
    override fun getLayoutId(): Int = R.layout.user_item_search_relation

    override fun bindItem(holder: BindingViewHolder<UserInfoBaseBinding>, position: Int, data: Any, binding: UserInfoBaseBinding) {
        // Items of any other type match no branch and leave the row unchanged.
        when(data) {
            is SearchFriendResult -> {
                // The friend section always shows its divider and sets the flag, unlike the other
                // three sections, which check the flag first.
                showDivider = true
                binding.vDivider.visibility = View.VISIBLE
                binding.actionText.setText(R.string.user_search_buddy)
                // 好友
                data.friends?.size.intOrDefault().apply {
                    // The more button appears only for counts above two, since a row shows at most
                    // two entries. Type 0 tells onMoreClicked this is the friend list.
                    if (this > 2) {
                        binding.tvSearchResultMore.visibility = View.VISIBLE
                        binding.tvSearchResultMore.clickJitter {
                            onMoreClicked(0, keyword)
                        }
                    } else {
                        binding.tvSearchResultMore.visibility = View.GONE
                    }

                    // A count of 1 hides the second row, and 2 or more shows both, so a list of 5
                    // shows entries 0 and 1 plus the more button. A count of 0 matches neither
                    // branch and leaves both rows as they were, but updateRelationship never adds
                    // such a section.
                    if (this == 1) {
                        binding.clSearchResult1.visibility = View.VISIBLE
                        bindFriend(data, binding.ivResult1Avatar, binding.tvResult1Name, binding.tvResult1Id, binding.clSearchResult1, 0)
                        binding.clSearchResult2.visibility = View.GONE
                    } else if (this >= 2) {
                        binding.clSearchResult1.visibility = View.VISIBLE
                        bindFriend(data, binding.ivResult1Avatar, binding.tvResult1Name, binding.tvResult1Id, binding.clSearchResult1, 0)
                        binding.clSearchResult2.visibility = View.VISIBLE
                        bindFriend(data, binding.ivResult2Avatar, binding.tvResult2Name, binding.tvResult2Id, binding.clSearchResult2, 1)
                    }
                }
            }
            is SearchFolloweeResult -> {
                // Example: with friends and followees both non-empty, the friend section sets the
                // flag first, so this divider shows. With no friends, a followee section bound
                // first after an update sees false and hides it.
                binding.vDivider.setVisibleOrGone(showDivider)
                showDivider = true
                binding.actionText.setText(R.string.user_search_favorite)
                // 关注
                data.followees?.size.intOrDefault().also {
                    // Type 1 tells onMoreClicked this is the followee list.
                    if (it > 2) {
                        binding.tvSearchResultMore.visibility = View.VISIBLE
                        binding.tvSearchResultMore.clickJitter {
                            onMoreClicked(1, keyword)
                        }
                    } else {
                        binding.tvSearchResultMore.visibility = View.GONE
                    }

                    if (it == 1) {
                        binding.clSearchResult1.visibility = View.VISIBLE
                        bindFollowee(data, binding.ivResult1Avatar, binding.tvResult1Name, binding.tvResult1Id, binding.clSearchResult1, 0)
                        binding.clSearchResult2.visibility = View.GONE
                    } else if (it >= 2) {
                        binding.clSearchResult1.visibility = View.VISIBLE
                        bindFollowee(data, binding.ivResult1Avatar, binding.tvResult1Name, binding.tvResult1Id, binding.clSearchResult1, 0)
                        binding.clSearchResult2.visibility = View.VISIBLE
                        bindFollowee(data, binding.ivResult2Avatar, binding.tvResult2Name, binding.tvResult2Id, binding.clSearchResult2, 1)
                    }
                }
            }
            is SearchFollowerResult -> {
                binding.vDivider.setVisibleOrGone(showDivider)
                showDivider = true
                binding.actionText.setText(R.string.user_search_fan)
                // 粉丝
                data.followers?.size.intOrDefault().also {
                    // Type 2 tells onMoreClicked this is the follower list.
                    if (it > 2) {
                        binding.tvSearchResultMore.visibility = View.VISIBLE
                        binding.tvSearchResultMore.clickJitter {
                            onMoreClicked(2, keyword)
                        }
                    } else {
                        binding.tvSearchResultMore.visibility = View.GONE
                    }

                    if (it == 1) {
                        binding.clSearchResult1.visibility = View.VISIBLE
                        bindFollower(data, binding.ivResult1Avatar, binding.tvResult1Name, binding.tvResult1Id, binding.clSearchResult1, 0)
                        binding.clSearchResult2.visibility = View.GONE
                    } else if (it >= 2) {
                        binding.clSearchResult1.visibility = View.VISIBLE
                        bindFollower(data, binding.ivResult1Avatar, binding.tvResult1Name, binding.tvResult1Id, binding.clSearchResult1, 0)
                        binding.clSearchResult2.visibility = View.VISIBLE
                        bindFollower(data, binding.ivResult2Avatar, binding.tvResult2Name, binding.tvResult2Id, binding.clSearchResult2, 1)
                    }
                }
            }
            is SearchChatRoomResult -> {
                // Chat rooms use their own more callback, which gets only the keyword and no type
                // code.
                binding.vDivider.setVisibleOrGone(showDivider)
                showDivider = true
                binding.actionText.setText(R.string.user_search_cluster)
                // 聊天室
                data.chatrooms?.size.intOrDefault().also {
                    if (it > 2) {
                        binding.tvSearchResultMore.visibility = View.VISIBLE
                        binding.tvSearchResultMore.clickJitter {
                            onMoreChatRoomsClicked(keyword)
                        }
                    } else {
                        binding.tvSearchResultMore.visibility = View.GONE
                    }

                    if (it == 1) {
                        binding.clSearchResult1.visibility = View.VISIBLE
                        bindChatRoom(data, binding.ivResult1Avatar, binding.tvResult1Name, binding.tvResult1Id, binding.clSearchResult1, 0)
                        binding.clSearchResult2.visibility = View.GONE
                    } else if (it >= 2) {
                        binding.clSearchResult1.visibility = View.VISIBLE
                        bindChatRoom(data, binding.ivResult1Avatar, binding.tvResult1Name, binding.tvResult1Id, binding.clSearchResult1, 0)
                        binding.clSearchResult2.visibility = View.VISIBLE
                        bindChatRoom(data, binding.ivResult2Avatar, binding.tvResult2Name, binding.tvResult2Id, binding.clSearchResult2, 1)
                    }
                }
            }
        }
    }

    /**
     * Called with the current keyword when the chat room section has more than two entries.
     */
    abstract fun onMoreChatRoomsClicked(keyword: String?)

    /**
     * Receives 0, 1 or 2 for friends, followees or followers, plus the current keyword.
     */
    abstract fun onMoreClicked(type: Int, keyword: String?)

    /**
     * Receives the clicked user's id and, as the second argument, the row index 0 or 1 that the
     * user was shown in.
     */
    abstract fun onUserClicked(userId: Int, type: Int)

    /**
     * Receives the whole ChatRoomInfo of the clicked row rather than an id.
     */
    abstract fun onChatRoomClicked(chatRoom: ChatRoomInfo)

    /**
     * Fills one row from the friend at index, which bindItem keeps below the list size. A null
     * list or null element leaves the row untouched.
     */
    private fun bindFriend(friendResult: SearchFriendResult, icon: ImageView, title: TextView, subtitle: TextView, layout: View, index: Int) {
        friendResult.friends?.get(index)?.also {
            icon.loadCircle(it.avatar.stringOrDefault(), PictureType.AVATAR)
            title.visibility = View.VISIBLE
            subtitle.visibility = View.VISIBLE

            // Without a note, the row shows the name over the user id. With a note, it shows the
            // note over user_relation_name formatted with the name, and the id is not shown.
            if (it.note.isNullOrEmpty()) {
                title.setSearchText(keyword, it.name)
                subtitle.setSearchText(keyword, "${it.userId}")
            } else {
                title.setSearchText(keyword, it.note)
                subtitle.setSearchText(keyword, layout.context.getString(R.string.user_relation_name, it.name))
            }

            // The handler is set again on every bind, so it reports the user now shown in this
            // row, not one from an earlier binding.
            layout.clickJitter { _ ->
                onUserClicked(it.userId, index)
            }
        }
    }

    /**
     * Works like bindFriend without the note case: always the name over the user id.
     */
    private fun bindFollowee(followeeResult: SearchFolloweeResult, icon: ImageView, title: TextView, subtitle: TextView, layout: View, index: Int) {
        followeeResult.followees?.get(index)?.also {
            icon.loadCircle(it.avatar.stringOrDefault(), PictureType.AVATAR)
            title.visibility = View.VISIBLE
            subtitle.visibility = View.VISIBLE

            title.setSearchText(keyword, it.name)
            subtitle.setSearchText(keyword, "${it.userId}")

            layout.clickJitter { _ ->
                onUserClicked(it.userId, index)
            }
        }
    }

    private fun bindFollower(followerResult: SearchFollowerResult, icon: ImageView, title: TextView, subtitle: TextView, layout: View, index: Int) {
        followerResult.followers?.get(index)?.also {
            icon.loadCircle(it.avatar.stringOrDefault(), PictureType.AVATAR)
            title.visibility = View.VISIBLE
            subtitle.visibility = View.VISIBLE

            title.setSearchText(keyword, it.name)
            subtitle.setSearchText(keyword, "${it.userId}")

            layout.clickJitter { _ ->
                onUserClicked(it.userId, index)
            }
        }
    }

    /**
     * Uses the room's icon field for the picture and shows only a title.
     */
    private fun bindChatRoom(chatRoomResult: SearchChatRoomResult, icon: ImageView, title: TextView, subtitle: TextView, layout: View, index: Int) {
        chatRoomResult.chatrooms?.get(index)?.also {
            icon.loadCircle(it.icon.stringOrDefault(), PictureType.AVATAR)
            title.visibility = View.VISIBLE
            title.setSearchText(keyword, it.name)

            // Hidden here, which is why the user bind paths set the subtitle visible again when a
            // holder is reused.
            subtitle.visibility = View.GONE

            // Hands the clicked room's full info to onChatRoomClicked.
            layout.clickJitter { _ ->
                onChatRoomClicked(it)
            }
        }
    }

    /**
     * Replaces the whole list with a fresh result and redraws it. Null data leaves the list empty.
     */
    fun updateRelationship(data: SearchRelationshipResult?) {
        // Reset before rebuilding so the divider logic starts fresh for the new sections.
        showDivider = false

        // Cleared first so sections from the previous search never stay alongside the new ones.
        this.getItems().clear()
        data?.apply {
            friend?.apply {
                // A section is added only if its count, taken through intOrDefault, is above 0.
                // The order of these blocks (friends, followees, followers, chat rooms) is the
                // display order.
                if (this.friends?.size.intOrDefault() > 0) {
                    this@SearchResultAdapter.getItems().add(this)
                }
            }

            followee?.apply {
                if (this.followees?.size.intOrDefault() > 0) {
                    this@SearchResultAdapter.getItems().add(this)
                }
            }

            follower?.apply {
                if (this.followers?.size.intOrDefault() > 0) {
                    this@SearchResultAdapter.getItems().add(this)
                }
            }

            chatroom?.apply {
                if (this.chatrooms?.size.intOrDefault() > 0) {
                    this@SearchResultAdapter.getItems().add(this)
                }
            }
        }
        // Redraws every row, since the number and types of items may all have changed.
        notifyDataSetChanged()
    }
}
