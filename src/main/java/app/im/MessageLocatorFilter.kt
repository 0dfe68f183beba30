/*
 * Predicate deciding whether a Tencent IM message locator is accepted.
 */
package app.im

import com.tencent.imsdk.ext.message.TIMMessageLocator

interface MessageLocatorFilter {
  fun accept(message: TIMMessageLocator): Boolean
}
