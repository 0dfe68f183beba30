/*
 * Authorization outcomes with explicit codes 1 to 3; no constant maps to 0.
 */
package k.a.c.constant

enum class AuthResult(val value: Int) {
    SUCCESS(1),
    FAILED(2),
    CANCEL(3)
}
