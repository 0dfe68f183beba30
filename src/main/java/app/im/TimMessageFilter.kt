/*
 * Predicate deciding whether a Tencent IM TIMMessage is accepted.
 */
package app.im

import com.tencent.imsdk.TIMMessage

interface TimMessageFilter {
  fun accept(message: TIMMessage): Boolean
}
