/*
 * Shows four CD lists (rank, favor, create, star) for one owner and duet pair, and handles changes
 * to single CDs in them. initLists must run first: it stores the ids, builds one adapter per list,
 * hands each adapter to the view, and then fetches all four lists in one request. The response
 * fills the adapters and sets the create and star titles. Visibility and delete calls change one
 * adapter in place, chosen by CD type and position. Every subscription is added to the inherited
 * disposables collection.
 */
package app.cyrotix.presenter

import android.content.Intent
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.rx.EventBus
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.cyrotix.adapter.CyroTixCdAdapter
import app.cyrotix.base.Placeholder
import io.reactivex.rxjava3.disposables.Disposable
import me.zennerel.model.data.cyrotix.CyroTixCd
import me.zennerel.model.data.cyrotix.CyroTixCdType
import me.zennerel.model.data.cyrotix.CyroTixHomepageCds
import me.zennerel.model.data.cyrotix.CyroTixSource
import me.zennerel.model.exception.PwError
import me.zennerel.cyrotix.activity.CyroTixHomepageCdsActivity
import me.zennerel.cyrotix.activity.CyroTixSongListActivity
import org.json.JSONObject

class HomepageCdsPresenter(activity: CyroTixHomepageCdsActivity) : BasePresenter<CyroTixHomepageCdsActivity>(activity) {

    /**
     * Both ids stay 0 until initLists sets them, and every request and song-list intent sends
     * them.
     */
    private var ownerId: Int = 0
    private var duetId: Int = 0

    /**
     * The adapters stay null until initLists runs with a non-null view, so every use is null-safe
     * and updates nothing before then.
     */
    private var rankAdapter: CyroTixCdAdapter? = null
    private var favorAdapter: CyroTixCdAdapter? = null
    private var createAdapter: CyroTixCdAdapter? = null
    private var starAdapter: CyroTixCdAdapter? = null

    /**
     * Set once to MUSIC_163 and passed to every adapter, since nothing here changes it.
     */
    private var source: Int = CyroTixSource.MUSIC_163.value

    fun loadHomepageCds() {
        ApiRepository.shared.fetchCyroTixCds(ownerId, duetId)
            .subscribe(object: ApiErrorObserver<CyroTixHomepageCds>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: CyroTixHomepageCds) {
                    view?.hideEmptyHint()
                    rankAdapter?.replaceItems(t.rankCd)
                    favorAdapter?.replaceItems(t.likeCd)

                    // A null list counts as empty: null or 0 hides the create title, while 3 calls
                    // showCreateCount(3).
                    val create = t.createCds?.size ?: 0
                    if (create == 0) {
                        view?.hideCreateTitle()
                    } else {
                        view?.showCreateCount(create)
                    }
                    createAdapter?.replaceItems(t.createCds)

                    val favor = t.favoriteCds?.size ?: 0
                    if (favor == 0) {
                        view?.hideStarTitle()
                    } else {
                        view?.showStarCount(favor)
                    }
                    starAdapter?.replaceItems(t.favoriteCds)
                }

                // Errors fill the screen only while nothing is shown yet. Code 10001 shows the
                // network error view, and any other code shows its message, or an empty string, as
                // the empty hint. Once a list has items, the error is only toasted, so the loaded
                // CDs stay on screen.
                override fun onApiError(error: PwError) {
                    if (isReady()) {
                        if (error.code == 10001) {
                            view?.showNetworkError()
                        } else {
                            view?.showEmptyHint(error.msg ?: "")
                        }
                    } else {
                        view?.toast(error.msg)
                    }
                }
            })
    }

    /**
     * True only if all four adapters exist and are empty. A null adapter makes its comparison
     * false, so isReady is false before initLists.
     */
    fun isReady() = rankAdapter?.isItemsEmpty() == true &&
                    favorAdapter?.isItemsEmpty() == true &&
                    createAdapter?.isItemsEmpty() == true &&
                    starAdapter?.isItemsEmpty() == true

    /**
     * Adds up the items in all lists, counting a null adapter as 0. For example, 1+0+0+0 gives
     * true, while 0 or 2 gives false.
     */
    fun hasOnlyOneItem(): Boolean {
        var count = 0
        count += rankAdapter?.getItemsCount() ?: 0
        count += favorAdapter?.getItemsCount() ?: 0
        count += createAdapter?.getItemsCount() ?: 0
        count += starAdapter?.getItemsCount() ?: 0
        return count == 1
    }

    /**
     * ownerId is 0 until initLists runs, so the result depends on when this is called.
     */
    fun isOwner() = UserSession.currentUserId == ownerId

    fun initLists(owner: Int, duet: Int) {
        ownerId = owner
        duetId = duet
        view?.let {
            // Each adapter gets a menu callback, an open callback that drops its first argument,
            // and an empty third callback. The !! right after cannot fail because the adapter was
            // just assigned.
            rankAdapter = CyroTixCdAdapter(it, CyroTixCdType.RANK, source, { cd, cdType, index ->
                showCdMenu(cd, cdType, index)
            }, { _, cdId, cdName -> openSongList(cdId, cdName) }, { })
            it.setupRankList(rankAdapter!!)

            favorAdapter = CyroTixCdAdapter(it, CyroTixCdType.FAVOR, source, { cd, cdType, index ->
                showCdMenu(cd, cdType, index)
            }, { _, cdId, cdName -> openSongList(cdId, cdName) }, { })
            it.setupFavorList(favorAdapter!!)

            createAdapter = CyroTixCdAdapter(it, CyroTixCdType.CREATE, source, { cd, cdType, index ->
                showCdMenu(cd, cdType, index)
            }, { _, cdId, cdName -> openSongList(cdId, cdName) }, { })
            it.setupCreateList(createAdapter!!)

            starAdapter = CyroTixCdAdapter(it, CyroTixCdType.STAR, source, { cd, cdType, index ->
                showCdMenu(cd, cdType, index)
            }, { _, cdId, cdName -> openSongList(cdId, cdName) }, { })
            it.setupStarList(starAdapter!!)
        }
        // Runs even when view is null. The result then reaches no adapter, because the adapters
        // were never created.
        loadHomepageCds()
    }

    private fun showCdMenu(cd: CyroTixCd, cdType: CyroTixCdType, index: Int) {
        // isOwner is passed along so the view can tailor the CD menu to the owner.
        view?.bindCd(cd, cdType, index, isOwner())
    }

    private fun openSongList(cdId: String?, cdName: String?) {
        view?.let {
            val intent = Intent(it, CyroTixSongListActivity::class.java)
            // The key here is "iduetId", not "duetId", so the song list screen must read that
            // exact key.
            intent.putExtra("iduetId", duetId)
            intent.putExtra("ownerId", ownerId)
            intent.putExtra("cdId", cdId)
            intent.putExtra("cdName", cdName)
            it.startActivity(intent)
        }
    }

    /**
     * 将歌曲加入到歌单中
     */
    fun addSongToList(cdId: String?, visible: Int, cdType: CyroTixCdType, position: Int) {
        // A null or empty cdId returns at once and sends no request.
        if (cdId.isNullOrEmpty()) return
        duetId.let { duetId ->
            ApiRepository.shared.setIduetVisibility(duetId, cdId, visible).subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: JSONObject) {
                    // The adapter changes only after the server succeeds, so position must still
                    // point to the same CD when the reply arrives. Any other CD type is ignored.
                    when (cdType) {
                        CyroTixCdType.RANK -> rankAdapter?.setCdVisible(visible, position)
                        CyroTixCdType.FAVOR -> favorAdapter?.setCdVisible(visible, position)
                        CyroTixCdType.CREATE -> createAdapter?.setCdVisible(visible, position)
                        CyroTixCdType.STAR -> starAdapter?.setCdVisible(visible, position)
                        else -> {

                        }
                    }
                }
            })
        }
    }

    /**
     * 将iduet从歌单中移除
     */
    fun removeSongFromList(cdId: String?, cdType: CyroTixCdType, index: Int, finish: Boolean) {
        // A null or empty cdId returns at once and deletes nothing.
        if (cdId.isNullOrEmpty()) return
        duetId.let { duetId ->
            ApiRepository.shared.deleteIduetCd(duetId, cdId).subscribe(object : ToastErrorObserver<JSONObject>() {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: JSONObject) {
                    when (cdType) {
                        CyroTixCdType.RANK -> rankAdapter?.removeAt(index)
                        CyroTixCdType.FAVOR -> favorAdapter?.removeAt(index)
                        // The create and star lists also update their title counts: deleting the
                        // last CD hides the title, and going from 3 to 2 shows 2. Rank and favor
                        // have no title here.
                        CyroTixCdType.CREATE -> {
                            createAdapter?.removeAt(index)
                            if (createAdapter?.isItemsEmpty() == true) {
                                view?.hideCreateTitle()
                            } else {
                                view?.showCreateCount(createAdapter?.getItemsCount() ?: 0)
                            }
                        }
                        CyroTixCdType.STAR -> {
                            starAdapter?.removeAt(index)
                            if (starAdapter?.isItemsEmpty() == true) {
                                view?.hideStarTitle()
                            } else {
                                view?.showStarCount(starAdapter?.getItemsCount() ?: 0)
                            }
                        }
                        else -> {}
                    }
                    // Only after a successful delete with finish set does this post a Placeholder
                    // on the event bus and then close the screen.
                    if (finish) {
                        EventBus.getDefault().post(Placeholder())
                        view?.finish()
                    }
                }
            })
        }
    }
}
