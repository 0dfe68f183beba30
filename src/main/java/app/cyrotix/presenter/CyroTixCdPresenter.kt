/*
 * Drives a fragment's paged list of CDs for one owner and source, plus the actions on single CDs.
 * initWithOwner must run first: it stores owner and source, builds the adapter with its click
 * callbacks, adds the add entry when the current user is the owner, attaches the adapter, and
 * loads the first page. loadCds pages through a server cursor held in end, which a refresh resets.
 * addSong and removeSong send one request each and, on success, change only the adapter row at the
 * given position. Every subscription goes into the shared disposables.
 */
package app.cyrotix.presenter

import android.content.Intent
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.rx.RxTransformers
import app.cyrotix.adapter.CyroTixCdAdapter
import app.cyrotix.dialog.CdListFragment
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.cyrotix.CyroTixCd
import me.zennerel.model.data.cyrotix.CyroTixCdList
import me.zennerel.model.data.cyrotix.CyroTixCdType
import me.zennerel.model.data.cyrotix.CyroTixSource
import me.zennerel.model.exception.PwError
import me.zennerel.cyrotix.activity.CyroTixSongListActivity
import me.zennerel.cyrotix.activity.CyroTixUploadActivity
import org.json.JSONObject

class CyroTixCdPresenter(fragment: CdListFragment) : BasePresenter<CdListFragment>(fragment) {

    var adapter: CyroTixCdAdapter? = null
    private var ownerId: Int = 0
    private var end: Int = 0
    /**
     * A single placeholder flagged isAdd, reused on every owner refresh as the add entry; its
     * source stays MUSIC_163 whatever source was chosen.
     */
    private var addCd: CyroTixCd = CyroTixCd(source = CyroTixSource.MUSIC_163.value).apply {
        this.isAdd = true
    }
    private var source: Int = CyroTixSource.MUSIC_163.value

    private val isSelf: Boolean
        get() = UserSession.currentUserId == ownerId

    fun initWithOwner(ownerId: Int, source: Int) {
        this.ownerId = ownerId
        this.source = source
        // With no view or context, nothing is built or loaded; the adapter!! below depends on the
        // adapter having just been set here.
        view?.context?.let {
            adapter = CyroTixCdAdapter(it, CyroTixCdType.DEFAULT, source, onMoreClick = { cyroTixCd, _, position ->
                onCdSelected(cyroTixCd, position)
            }, onItemClick = { id, cdId, cdName ->
                startSongList(id, cdId, cdName)
            }, onAddClick = {
                startUpload()
            })
            if (isSelf) {
                adapter?.showAddOnly(addCd)
            }
            view?.setUpRecycler(adapter!!)
            loadCds(true)
        }
    }

    private fun onCdSelected(cyroTixCd: CyroTixCd, position: Int) {
        view?.bindCd(cyroTixCd, position, isSelf)
    }

    private fun startUpload() {
        view?.context?.let {
            val intent = Intent(it, CyroTixUploadActivity::class.java)
            // the upload type also serves as the request code
            val uploadType = if (source == CyroTixSource.MUSIC_163.value) 3 else 4
            intent.putExtra("upload_type", uploadType)
            // Started through the fragment so the result comes back to it under that request code.
            view?.startActivityForResult(intent, uploadType)
        }
    }

    private fun startSongList(iduetId: Int, cdId: String?, cdName: String?) {
        view?.context?.let {
            val intent = Intent(it, CyroTixSongListActivity::class.java)
            intent.putExtra("iduetId", iduetId)
            intent.putExtra("ownerId", ownerId)
            intent.putExtra("cdId", cdId)
            intent.putExtra("cdName", cdName)
            it.startActivity(intent)
        }
    }

    fun loadCds(isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh restarts from cursor 0, while a load-more sends the end returned by the
            // previous page.
            end = 0
        }
        ApiRepository.fetchCyroTixCdList(ownerId, source = source, end = end)
                .compose(RxTransformers.getSchedulerTransformer())
                .subscribe(object : ApiErrorObserver<CyroTixCdList>() {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onNext(cdList: CyroTixCdList) {
                        adapter?.setLoadMoreEnabled(cdList.hasMore)
                        // The cursor advances even when the page brings no items.
                        end = cdList.end
                        val items = cdList.playlists
                        if (items != null && !items.isEmpty()) {
                            // For the owner, showAddOnly resets the list to the add entry and the
                            // page is added after it; others get a plain replace.
                            if (isRefresh) {
                                if (isSelf) {
                                    adapter?.showAddOnly(addCd)
                                    adapter?.addItems(items)
                                } else {
                                    adapter?.replaceItems(items)
                                }
                            } else {
                                adapter?.appendItems(items)
                            }
                            view?.hideStatus()
                        } else {
                            // no cds
                            if (isRefresh) {
                                // An empty load-more page changes nothing except the load-more
                                // flag.
                                if (isSelf) {
                                    adapter?.showAddOnly(addCd)
                                    adapter?.notifyDataSetChanged()
                                } else {
                                    view?.showEmpty()
                                }
                            }
                        }
                        view?.stopRefreshing()
                    }

                    override fun onApiError(e: PwError) {
                        if (isRefresh) {
                            // Code 40301 shows the permission screen; other refresh errors show
                            // the network error only when the list is empty, so existing rows stay
                            // visible.
                            if (e.code == 40301) {
                                view?.showPermissionDenied()
                            } else if (adapter?.isItemsEmpty() == true) {
                                view?.showNetworkError()
                            }
                        }
                        view?.stopRefreshing()
                    }
                })
    }

    /**
     * Sends the new visibility for one CD; a null or empty itemId sends nothing, and the row at
     * position is updated only on success.
     */
    fun addSong(iduetId: Int, itemId: String?, visibility: Int, position: Int) {
        if (itemId.isNullOrEmpty()) return
        ApiRepository.setIduetVisibility(iduetId, itemId, visibility).subscribe(object : ToastErrorObserver<JSONObject>() {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onNext(jsonObject: JSONObject) {
                adapter?.setCdVisible(visibility,position)
            }
        })

    }

    /**
     * The row is removed only after the server accepts the delete; position is the one captured
     * when the dialog opened.
     */
    fun removeSong(iduetId: Int, itemId: String?, position: Int) {
        if (itemId.isNullOrEmpty()) return
        ApiRepository.deleteIduetCd(iduetId, itemId)
            .subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(jsonObject: JSONObject) {
                    adapter?.removeAt(position)
                }
            })
    }
}
