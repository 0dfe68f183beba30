/*
 * Holds a gift's catalogue fields plus mutable combo and timing state.
 */
package me.zennerel.model.data.gift

data class Gift(
    var giftId: Int = 0,
    var name: String? = null,
    var price: Int = 0,
    var imageUrl: String? = null,
    var style: Int = 0,
    var mode: Int = 0,
    var unit: Array<String> = emptyArray(),
    var linkUrl: String? = null,
    var amount: Int = 0,
    var actionType: Int = 0,
    var borderUrl: String? = null
) {
    /**
     * Body properties are outside the generated equals, hashCode, copy and toString, so copy()
     * resets them to defaults.
     */
    var comboId: String? = null
    var position: Int = 0
    var tick: Long = 0            //Long
    var tickSeconds: String? = null
    var tickMillisSeconds: String? = null
    var timing: Boolean = false
    var comboTotal: Int = 1
}
