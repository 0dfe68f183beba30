/*
 * Drives the homepage fragment for one owner's CyroTix homepages. setup must run first: it builds
 * the adapter, hands it to the fragment's recycler, listens for Placeholder events and triggers
 * the first load. Item actions on the adapter route back into this presenter, which calls
 * ApiRepository and then updates the adapter or the fragment. Each subscription's Disposable goes
 * into the base presenter's disposables. Ownership, meaning the current user id equals ownerId,
 * decides how an empty list is shown.
 */
package app.cyrotix.presenter

import android.content.Intent
import app.cache.base.BasePresenter
import app.callstate.UserSession
import app.http.observer.ApiErrorObserver
import app.http.observer.ToastErrorObserver
import app.http.repository.coroutines.ApiRepository
import app.rx.EventBus
import app.cyrotix.adapter.CyroTixHomepageAdapter
import app.cyrotix.base.Placeholder
import app.cyrotix.dialog.HomepageFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import me.zennerel.call.R
import me.zennerel.model.data.cyrotix.CyroTixHomepage
import me.zennerel.model.data.cyrotix.CyroTixHomepageList
import me.zennerel.model.data.cyrotix.CyroTixSource
import me.zennerel.model.exception.PwError
import me.zennerel.cyrotix.activity.CyroTixHomepageCdsActivity
import me.zennerel.cyrotix.activity.CyroTixUploadActivity
import org.json.JSONObject

class CyroTixHomepagePresenter constructor(mvpView: HomepageFragment) : BasePresenter<HomepageFragment>(mvpView) {
  /**
   * Used for the list request, the detail screen's extras and the invite request. It stays 0 until
   * setup assigns it.
   */
  var ownerId: Int = 0
  /**
   * Null until setup runs with a view context, so adapter updates made before that are skipped
   * through the safe calls.
   */
  private var homepageAdapter: CyroTixHomepageAdapter? = null

  fun setup(ownerId: Int) {
    this.ownerId = ownerId

    // Without a context nothing is set up, and no Placeholder listener or first load happens
    // either.
    view?.context?.let {
      this.homepageAdapter = CyroTixHomepageAdapter(it, { homepage, position -> onHomepageAction(homepage, position) },
          { homepage ->
            openHomepageDetail(homepage)
          }, { openUploadActivity() })
      view?.setUpRecycler(homepageAdapter!!)
      // Each Placeholder event on the bus resets the adapter to its add-only state on the main
      // thread, the same state an owner sees when the list is empty.
      disposables.add(EventBus.getDefault().toObservable(Placeholder::class.java)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(object : Consumer<Placeholder> {
            override fun accept(event: Placeholder) {
              homepageAdapter?.resetToAddOnly()
            }
          }))
      loadHomepages()
    }
  }

  fun loadHomepages() {
    ApiRepository.shared.fetchCyroTixHomepage(ownerId = ownerId)
        .subscribe(object : ApiErrorObserver<CyroTixHomepageList>() {
          override fun onSubscribe(d: Disposable) {
            disposables.add(d)
          }

          // A PwError code of 40301 shows the permission-denied view; any other API error code
          // shows the network error view.
          override fun onApiError(pwError: PwError) {
            if (pwError.code == 40301) {
              view?.showPermissionDenied()
            } else {
              view?.showNetworkError()
            }
          }

          override fun onNext(homeList: CyroTixHomepageList) {
            // Three outcomes: a non-empty list fills the adapter; an empty or null list for a
            // viewer who is not the owner shows the empty view with the response's inviteSwitch;
            // an empty list for the owner leaves only the add entry. For example, with ownerId 5
            // and current user 5, an empty response resets the adapter to add-only.
            if (homeList.homepages != null && homeList.homepages?.isNotEmpty() == true) {
              homepageAdapter?.setData(homeList.homepages!!)
              view?.hideError()
            } else if (!isOwner()) {
              view?.showEmpty(homeList.inviteSwitch)
            } else {
              homepageAdapter?.resetToAddOnly()
              view?.hideError()
            }
          }
        })
  }

  fun isOwner(): Boolean {
    return UserSession.currentUserId == ownerId
  }

  private fun onHomepageAction(homepage: CyroTixHomepage, position: Int) {
    view?.bindHomepage(homepage,position,isOwner())
  }

  private fun openHomepageDetail(homepage: CyroTixHomepage) {
    view?.context?.let {
      val intent = Intent(it, CyroTixHomepageCdsActivity::class.java)
      intent.putExtra("ownerId", ownerId)
      intent.putExtra("iduetId", homepage.iduetId)
      intent.putExtra("ownerName", homepage.name)
      it.startActivity(intent)
    }
  }

  fun unfollowHomepage(iduetId: String?, position: Int) {
    // A null or empty id returns at once, and no request is sent.
    if (iduetId.isNullOrEmpty()) {
      return
    }
    ApiRepository.shared.deleteIduetHomepage(iduetId =iduetId)
        .subscribe(object : ToastErrorObserver<JSONObject>() {
          override fun onSubscribe(d: Disposable) {
            disposables.add(d)
          }

          override fun onNext(app: JSONObject) {
            // The position comes from when the action started, so it refers to the adapter's
            // contents at that time.
            homepageAdapter?.removeAt(position)
          }
        })
  }

  fun followHomepage(iduetId: String?, visible: Int, position: Int) {
    if (iduetId.isNullOrEmpty()) {
      return
    }
    ApiRepository.shared.updateIduetVisibility(iduetId = iduetId,status = visible)
        .subscribe(object : ToastErrorObserver<JSONObject>() {
          override fun onSubscribe(d: Disposable) {
            disposables.add(d)
          }

          override fun onNext(app: JSONObject) {
            // On success the adapter row at position takes the requested visibility value, so the
            // list matches what the server accepted.
            homepageAdapter?.setHomepageVisible(visible, position)
          }
        })
  }

  /**
   * Only MUSIC_163 maps to upload_type 1 and request code 1; every other type maps to 2. The
   * default opens type 1.
   */
  fun openUploadActivity(type: Int = CyroTixSource.MUSIC_163.value) {
    view?.context?.let {
      val intent = Intent(it, CyroTixUploadActivity::class.java)
      // The request code is the same as the upload type
      val requestCode = if (type == CyroTixSource.MUSIC_163.value) {
        intent.putExtra("upload_type", 1)
        1
      } else {
        intent.putExtra("upload_type", 2)
        2
      }
      view?.startActivityForResult(intent, requestCode)
    }
  }

  fun sendInvite() {
    // Sends ownerId as the slot id. On success the fragment shows the invite-success string.
    ApiRepository.shared.inviteFriend(slotId = ownerId)
        .subscribe(object : ToastErrorObserver<JSONObject>() {
          override fun onSubscribe(d: Disposable) {
            disposables.add(d)
          }

          override fun onNext(app: JSONObject) {
            view?.setStatus(R.string.music_see_homepage_invite_success)
          }
        })
  }
}
