/*
 * A delivery list entry that stands for the "load more" row rather than a message.
 */
package app.moments.delivery

import me.zennerel.model.data.moments.MomentsDeliveryMessage

class LoadMoreItem(value: MomentsDeliveryMessage) : DeliveryMessageItem(value)
