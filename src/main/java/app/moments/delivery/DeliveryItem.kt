/*
 * A concrete delivery list row that wraps one delivery message and is rendered by
 * DeliveryItemDelegate.
 */
package app.moments.delivery

import me.zennerel.model.data.moments.MomentsDeliveryMessage

class DeliveryItem(value: MomentsDeliveryMessage) : DeliveryMessageItem(value)
