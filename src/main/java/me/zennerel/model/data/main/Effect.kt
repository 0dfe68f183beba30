/*
 * Holds one effect's id, expiry text, image and name, plus a mutable using flag.
 */
package me.zennerel.model.data.main

data class Effect(val effectId: Int,
                  val expiredTime: String,
                  val imageUrl: String,
                  val name: String, var using: Boolean)
