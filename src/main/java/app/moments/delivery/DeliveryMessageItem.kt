/*
 * The shared base for delivery list entries, holding the delivery message that each row type
 * exposes as message.
 */
package app.moments.delivery

import me.zennerel.model.data.moments.MomentsDeliveryMessage

abstract class DeliveryMessageItem(val message: MomentsDeliveryMessage)
