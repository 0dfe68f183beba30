/*
 * Holds a name, a type defaulting to -1, and a publish flag.
 */
package me.zennerel.model.data.live

data class Mole(
        var moleName: String? = null,

        var moleType: Int = -1,

        var molePublish: Boolean = false
)
