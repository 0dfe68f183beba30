/*
 * Top-level check, exposed to Java as AsrProviderUtils: codes 2 and 3 pass, e.g. 1 fails.
 */
@file:JvmName("AsrProviderUtils")

package k.a.c.constant

fun isIflytekSupported(provider: Int): Boolean {
    return provider == AsrProvider.IFLYTEK.value
            || provider == AsrProvider.ALL.value
}
