/*
 * Share data holder; desc is non-null, unlike the other nullable text fields.
 */
package me.zennerel.model.data.lark

data class LarkShare(var title: String? = null, var url: String? = null, var image: String? = null, var shareOpen: Boolean = false, var awardOpen: Boolean = false,
                    var content: String? = null, var desc: String = "")
