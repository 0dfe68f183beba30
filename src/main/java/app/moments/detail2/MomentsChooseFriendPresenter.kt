/*
 * Drives a screen for picking friends. It loads the user's friend list ten at a time, runs a
 * friend search whenever the trimmed search text is non-empty, and keeps the main list adapter and
 * an invited-user strip in step. initAdapters must run first: it builds both adapters from the
 * preselected friends in the launching intent, then binds them and starts the first load.
 * Friend-list paging and search paging keep separate offsets, and a refresh resets the one in use.
 * Both network paths end in renderFriendList, which picks reset, replace or append and shows or
 * hides the empty view.
 */
package app.moments.detail2

import android.widget.EditText
import app.cache.base.BasePresenter
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.moments.detail.InviteMemberAdapter
import app.moments.detail.InvitedUserAdapter
import app.network2.NetworkManager
import app.ui.util.booleanOrDefault
import app.ui.util.intOrDefault
import app.ui.util.listOrDefault
import friend.listener.FriendActionListener
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.search.SearchFriendResult
import me.zennerel.model.data.search.SearchRelationshipResult
import me.zennerel.model.data.search.SearchScope
import me.zennerel.model.data.user.Friend
import me.zennerel.model.data.user.FriendList
import me.zennerel.model.data.user.PWUser
import me.zennerel.model.exception.PwError
import me.zennerel.moments.R
import me.zennerel.moments.activity.MomentsChooseFriendActivity

class MomentsChooseFriendPresenter(activity: MomentsChooseFriendActivity) : BasePresenter<MomentsChooseFriendActivity>(activity) {
    var currentUser: PWUser? = null
    var friendAdapter: InviteMemberAdapter? = null
    var invitedAdapter: InvitedUserAdapter? = null
    private var selectedFriends = ArrayList<Friend>()
    /**
     * End offset returned by the last friend-list page, sent as the start of the next request; a
     * refresh sets it back to 0.
     */
    var friendOffset = 0
    /**
     * hasMore of the last friend-list page, kept so clearing the search can restore the list's
     * load-more state.
     */
    var hasMore = false
    var searchOffset = 0
    /**
     * Holds hasMore from the last search page.
     */
    var searchActive = false
    fun getSelectedFriends(): ArrayList<Friend> {
        // The selection is read from friendAdapter, not from selectedFriends, so it reflects every
        // tap made on this screen.
        val items = friendAdapter?.getSelectedFriends()?.listOrDefault()
        return items as ArrayList<Friend>
    }

    fun getSelectedCount(): Int {
        // Falls back through intOrDefault when friendAdapter has not been built yet.
        return friendAdapter?.getSelectedCount().intOrDefault()
    }

    fun resetSearchView() {
        getView()?.findViewById<EditText>(R.id.et_search)?.setText("")
    }

    fun initAdapters() {
        // The same list instance goes to both invitedAdapter and setPreselectedFriends, so both
        // start from the caller's selection.
        selectedFriends = getView()?.intent?.getParcelableArrayListExtra<Friend>("MomentFriendList") as ArrayList<Friend>
        friendAdapter = InviteMemberAdapter()
        friendAdapter?.let { friendAdapter ->
            friendAdapter.listener = listener
            getView()?.let { activity ->
                invitedAdapter = InvitedUserAdapter(activity, selectedFriends) {
                    friendAdapter.deselectFriend(it)
                    getView()?.updateSearchIconAndWidth(getSelectedCount())
                    updateSelectedCount()
                }

                friendAdapter.setPreselectedFriends(selectedFriends)
                // Binding and the first load run inside this callback, after currentUser has been
                // set.
                withPWUser {
                    currentUser = it
                    getView()?.bindAdapter(friendAdapter)
                    getView()?.setInvitedUserRecyclerView(invitedAdapter)
                    loadFriends(true)
                }
            }
        }
    }

    /**
     * Turns adapter events into presenter calls; onClose only refreshes the count on the complete
     * button.
     */
    var listener = object : FriendActionListener {
        override fun onSelect(friend: Friend) {
            selectFriend(friend)
        }

        override fun onRemove(friend: Friend) {
            deselectFriend(friend)
        }

        override fun onClose() {
            updateSelectedCount()
        }

        override fun onSearch(message: String) {
            getView()?.toast(message)
        }
    }

    fun updateSelectedCount() {
        getView()?.updateCompleteButton(getSelectedCount(), 1)
    }

    fun onSearchTextChanged(input: String, refresh: Boolean) {
        // Only the trimmed text chooses the branch, but the untrimmed input is what gets searched;
        // "  " restores the full list without a request.
        val inputedText = input.trim()
        if (inputedText.length > 0) {
            searchFriends(input, refresh)
        } else {
            // A search may have changed load-more, so it is reset from the friend list's own
            // hasMore.
            friendAdapter?.setLoadMoreEnabled(hasMore)
            friendAdapter?.resetToAllFriends()
            if (friendAdapter?.isItemsEmpty().booleanOrDefault()) {
                getView()?.showEmptyView()
            } else {
                getView()?.hideEmptyView()
            }
        }
    }

    fun loadFriends(refresh: Boolean) {
        val activity = getView()
        // When offline, no request is made and the offsets stay as they are; on a refresh the
        // empty view appears only if nothing is loaded.
        if (activity != null && !NetworkManager.isNetworkConnected(activity)) {
            activity.stopRefreshing()
            if (refresh) {
                if (friendAdapter?.isItemsEmpty().booleanOrDefault()) {
                    activity.showEmptyView()
                }
            }
            return
        }

        if (refresh) {
            friendOffset = 0
            hasMore = false
        }

        // Requests ten friends from friendOffset; if the first page returns end = 10, the next
        // load-more asks from 10.
        ApiRepository.shared.fetchFriendList(friendOffset, 10, 0).subscribe(object : ToastErrorObserver<FriendList>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(model: FriendList) {
                getView()?.stopRefreshing()
                friendOffset = model.end
                hasMore = model.hasMore
                renderFriendList(model, refresh, false)
            }

            // The offsets are not changed on error, so the next load-more asks for the same page
            // again.
            override fun onApiError(error: PwError) {
                getView()?.stopRefreshing()
                if (refresh) {
                    if (friendAdapter?.isItemsEmpty().booleanOrDefault()) {
                        getView()?.showEmptyView()
                    }
                }
            }
        })
    }

    fun selectFriend(friend: Friend) {
        // Both the icon width and the scroll target use friendAdapter's count; with a count of 3
        // the strip scrolls to position 2. This happens before the chip is added to
        // invitedAdapter.
        getView()?.updateSearchIconAndWidth(getSelectedCount())
        getView()?.scrollInvitedToPosition(getSelectedCount() - 1)
        invitedAdapter?.addFriend(friend)
    }

    fun deselectFriend(friend: Friend) {
        getView()?.updateSearchIconAndWidth(getSelectedCount())
        invitedAdapter?.removeFriend(friend)
    }

    fun renderFriendList(model: FriendList, refresh: Boolean, searching: Boolean) {
        // Shared by the friend list and search results; searching and refresh pick one of four
        // adapter updates.
        friendAdapter?.let { friendAdapter ->
            friendAdapter.setLoadMoreEnabled(model.hasMore)
            val friends = model.friends
            // An empty search clears the shown items so earlier results do not remain. An empty
            // page of the plain list keeps what is already loaded.
            if (friends.isNullOrEmpty()) {
                if (searching) {
                    friendAdapter.clearItems()
                }

                if (friendAdapter.isItemsEmpty()) {
                    getView()?.showEmptyView()
                } else {
                    getView()?.hideEmptyView()
                }

                return
            }

            // Search refresh replaces the items, search load-more appends, list refresh resets,
            // and list load-more appends to the full list.
            if (searching) {
                if (refresh) {
                    friendAdapter.setAddedFriends(friends)
                    if (friendAdapter.isItemsEmpty()) {
                        getView()?.showEmptyView()
                    } else {
                        getView()?.hideEmptyView()
                    }
                } else {
                    friendAdapter.appendFriends(friends)
                }
            } else {
                if (refresh) {
                    friendAdapter.resetFriends(friends)
                    if (friendAdapter.isItemsEmpty()) {
                        getView()?.showEmptyView()
                    } else {
                        getView()?.hideEmptyView()
                    }
                } else {
                    friendAdapter.appendToAllFriends(friends)
                }
            }
        }
    }

    fun searchFriends(input: String, refresh: Boolean) {
        friendAdapter?.let { friendAdapter ->
            if (!NetworkManager.isNetworkConnected(getView())) {
                getView()?.stopRefreshing()
                if (refresh) {
                    if (friendAdapter.isItemsEmpty()) {
                        getView()?.showEmptyView()
                        return
                    }
                }
            }

            if (refresh) {
                // Only a refresh restarts at 0; load-more continues from the end of the last
                // search page.
                searchOffset = 0
            }

            ApiRepository.shared.searchRelationship(searchOffset, input, SearchScope.FRIENDS.value)
                    .subscribe(object : ToastErrorObserver<SearchRelationshipResult>() {
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }

                        override fun onNext(model: SearchRelationshipResult) {
                            // A result with no friend section renders nothing and leaves the
                            // offsets alone, but the spinner is still stopped.
                            model.friend?.let {
                                searchOffset = it.end
                                searchActive = it.hasMore
                                val result = convertSearchResult(it)
                                renderFriendList(result, refresh, true)
                            }
                            getView()?.stopRefreshing()
                        }

                        override fun onApiError(error: PwError) {
                            getView()?.let { activity ->
                                activity.stopRefreshing()
                                if (refresh) {
                                    if (friendAdapter.isItemsEmpty()) {
                                        activity.showEmptyView()
                                        return
                                    }
                                }
                            }
                        }
                    })
        }
    }

    /**
     * Copies five fields of each search hit into a new Friend and carries over hasMore and end, so
     * search pages can use renderFriendList. A null friends list becomes an empty list, which
     * renderFriendList handles as an empty page.
     */
    fun convertSearchResult(result: SearchFriendResult): FriendList {
        var friendList = FriendList()
        val friends = mutableListOf<Friend>()
        result.friends?.let { results ->
            results.forEach {
                var friend = Friend()
                friend.userId = it.userId
                friend.name = it.name
                friend.avatar = it.avatar
                friend.gender = it.gender
                friend.note = it.note
                friends.add(friend)
            }
        }
        friendList.friends = friends
        friendList.hasMore = result.hasMore
        friendList.end = result.end
        return friendList
    }
}
