/*
 * Builds the relationship tab pager for the activity. It opens on the tab given by the "tabIndex"
 * intent extra, or on tab 0 when the extra is absent.
 */
package app.relationship.list

import app.cache.base.BasePresenter
import me.zennerel.user.relationship.RelationshipListActivity

class RelationshipListPresenter(activity: RelationshipListActivity) : BasePresenter<RelationshipListActivity>(activity) {

  fun initPager() {
    view?.let {
      val intent = it.intent
      // This index selects one of RelationshipPagerAdapter's positions, 0 to 3.
      val index = intent.getIntExtra("tabIndex", 0)
      val manager = it.supportFragmentManager
      val adapter = RelationshipPagerAdapter(manager)
      it.setupPager(adapter, index)
    }
  }
}
