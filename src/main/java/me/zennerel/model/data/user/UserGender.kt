/*
 * Enumerates gender codes; isMale compares a raw int with MALE's value.
 */
package me.zennerel.model.data.user

enum class UserGender(val value: Int) {
    MALE(0x1), FEMALE(0x2);

    companion object {
        fun isMale(gender: Int): Boolean {
            return gender == MALE.value
        }
    }
}
