/*
 * Gives each payment channel a fixed integer code, stored in value.
 */
package me.zennerel.model.data.recharge

enum class PayType(val value:Int) {
  ALIPAY(1),
  WECHAT(2),
  HUAWEI(3)
}
