/*
 * Holds the owner id for the CyroTix activity and compares it with UserSession's current user id
 * to decide ownership. The id stays 0 until setOwnerId is called.
 */
package app.cyrotix.presenter

import app.cache.base.BasePresenter
import app.callstate.UserSession
import me.zennerel.cyrotix.activity.CyroTixActivity

class CyroTixActivityPresenter constructor(mvpView: CyroTixActivity): BasePresenter<CyroTixActivity>(mvpView) {

  private var ownerId: Int = 0

  fun setOwnerId(ownerId: Int) {
    this.ownerId = ownerId
  }

  fun getOwnerId(): Int {
    return ownerId
  }

  fun isOwner(): Boolean {
    return UserSession.currentUserId == ownerId
  }
}
