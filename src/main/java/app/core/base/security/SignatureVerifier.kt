package app.core.base.security

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

/**
 * Compares the SHA-256 digest of the installed package's signing certificates with the expected
 * one. An empty expected digest, or a package with no certificate, never matches.
 */
class SignatureVerifier(private val context: Context) {

    fun verify(expected: String?): Boolean {
        if (expected.isNullOrEmpty()) return false
        return signatureDigests().any { it.equals(expected, ignoreCase = true) }
    }

    @Suppress("DEPRECATION")
    fun signatureDigests(): List<String> {
        val pm = context.packageManager
        val signatures = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners
            } else {
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return emptyList()
        return signatures.map { sig ->
            MessageDigest.getInstance("SHA-256").digest(sig.toByteArray()).joinToString("") { "%02x".format(it) }
        }
    }
}
