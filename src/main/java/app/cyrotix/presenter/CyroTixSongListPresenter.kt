/*
 * Loads and pages the song list of one CyroTix cd for an owner and feeds it into a SongAdapter.
 * init stores the owner, source type and cd id, builds the adapter, starts the refresh indicator
 * and runs the first refreshing load. Later loads page from the offset returned by the previous
 * response. The link cursor from the last response is passed to the view whenever a song is
 * selected or played. Visibility changes go to the server first and update the adapter row only on
 * success.
 */
package app.cyrotix.presenter

import app.cache.base.BasePresenter
import app.ui.util.stringOrDefault
import app.callstate.UserSession
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.cyrotix.adapter.SongAdapter
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.cyrotix.CyroTixSong
import me.zennerel.model.data.cyrotix.CyroTixSongList
import me.zennerel.model.exception.PwError
import me.zennerel.cyrotix.activity.CyroTixSongListActivity
import org.json.JSONObject

class CyroTixSongListPresenter constructor(mvpView: CyroTixSongListActivity) :
    BasePresenter<CyroTixSongListActivity>(mvpView) {

    private var songAdapter: SongAdapter? = null

    private var ownerId: Int = 0
    /**
     * Set from each response's end and reset to 0 on refresh, so a load-more request starts where
     * the last page stopped.
     */
    private var offset = 0
    private var cdId: String? = null
    private var sourceType: Int = 0
    /**
     * Taken from the last response's link and handed to the view with each selected or played
     * song.
     */
    private var endCursor: String? = null

    fun isOwner(): Boolean {
        return UserSession.currentUserId == ownerId
    }

    private fun selectSong(song: CyroTixSong, position: Int) {
        view?.addSongItem(endCursor, song, position, isOwner())
    }

    private fun playSong(song: CyroTixSong, position: Int) {
        view?.addSongItem(endCursor, song, position, isOwner())
    }

    fun init(ownerId: Int, sourceType: Int, cdId: String) {
        this.ownerId = ownerId
        this.sourceType = sourceType
        this.cdId = cdId
        // The adapter is created only while a view is attached; both callbacks forward the tapped
        // song and its position.
        view?.let {
            songAdapter = SongAdapter(it, { song, position ->
                selectSong(song, position)
            }, { song, position ->
                playSong(song, position)
            })
            it.setupSongList(songAdapter!!)
        }
        view?.startRefreshing()
        loadSongs(true)
    }

    fun loadSongs(refresh: Boolean) {
        if (refresh) {
            offset = 0
        }
        // Before init assigns cdId, this call does nothing at all.
        cdId?.let {
            ApiRepository.shared.fetchCyroTixSongs(ownerId,sourceType = sourceType, cdId = it, offset = offset)
                .subscribe(object : ApiErrorObserver<CyroTixSongList>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onApiError(pwError: PwError) {
                        view?.stopRefreshing()
                        // Errors during load-more only stop the refresh indicator. On refresh,
                        // code 40301 shows the permission-empty view, and other codes show the
                        // network error only when the adapter has no items.
                        if (refresh) {
                            if (pwError.code == 40301) {
                                view?.showPermissionEmpty()
                            } else
                            if (songAdapter?.isItemsEmpty() == true) {
                                view?.showNetworkError()
                            }
                        }
                    }

                    override fun onNext(model: CyroTixSongList) {
                        // The offset and cursor are updated even when the page is empty, and
                        // load-more stays enabled only while hasMore is true.
                        songAdapter?.setLoadMoreEnabled(model.hasMore)
                        offset = model.end
                        endCursor = model.link
                        // A non-empty page replaces the items on refresh and is appended
                        // otherwise. An empty page shows the empty view only on refresh and leaves
                        // a load-more page unchanged.
                        if (!model.songs.isNullOrEmpty()) {
                            if (refresh) {
                                songAdapter?.replaceItems(model.songs!!)
                            } else {
                                songAdapter?.appendItems(model.songs!!)
                            }
                            view?.hideEmpty()
                        } else {
                            if (refresh) {
                                view?.showEmptyOthers()
                            }
                        }
                        view?.stopRefreshing()
                    }
                })
        }
    }

    fun addSong(songId: String?, visible: Int, position: Int) {
        // A null or empty song id returns without a request.
        if (songId.isNullOrEmpty()) {
            return
        }
        // cdId is nullable, so it goes through stringOrDefault before being sent with the source
        // type.
        ApiRepository.shared.updateSongVisible(sourceType = sourceType, cdId = cdId.stringOrDefault(),songId =songId,status = visible)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(app: JSONObject) {
                    songAdapter?.updateVisibility(visible, position)
                }
            })
    }
}
