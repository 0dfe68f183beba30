/*
 * Wraps one Moment so it can sit in a BaseItem list.
 */
package app.moments

import app.paging.BaseItem
import me.zennerel.model.data.moments.Moment

class MomentItem(val moment: Moment) : BaseItem()
