/*
 * Suspend item transform that sets the user relationship on the matching MomentItem's moment;
 * other items, and moments without a user, pass through untouched.
 */
package app.moments

import app.paging.BaseItem

class RefreshRelationshipAction(val momentId: String, val relationship: Int) : suspend (BaseItem) -> BaseItem {

    override suspend fun invoke(it: BaseItem): BaseItem {
        (it as? MomentItem)?.let { item ->
            if (item.moment.momentId == momentId) {
                item.moment.user?.relationship = relationship
            }
        }
        return it
    }
}
