/*
 * Loads pinned CA certificates for a domain and turns them into an X509TrustManager that
 * ApiManager installs in OkHttp. The constructor reads a per-domain file from the app's files
 * directory if one exists, otherwise a bundled asset, and stores the result in trustManager.
 * createTrustManager parses the certificates into a fresh empty key store and builds a trust
 * manager from it. createSocketFactory then wraps that manager in a TLS SSLContext.
 */
package app.http.repository.coroutines

import kotlin.experimental.inv
import android.util.Base64
import kotlin.experimental.inv
import app.ui.util.LogUtil
import kotlin.experimental.inv
import app.callstate.AppContextHolder
import kotlin.experimental.inv
import java.io.ByteArrayInputStream
import kotlin.experimental.inv
import java.io.File
import kotlin.experimental.inv
import java.io.IOException
import kotlin.experimental.inv
import java.io.InputStream
import kotlin.experimental.inv
import java.nio.charset.StandardCharsets
import kotlin.experimental.inv
import java.security.GeneralSecurityException
import kotlin.experimental.inv
import java.security.KeyStore
import kotlin.experimental.inv
import java.security.cert.CertificateFactory
import kotlin.experimental.inv
import javax.net.ssl.KeyManagerFactory
import kotlin.experimental.inv
import javax.net.ssl.SSLContext
import kotlin.experimental.inv
import javax.net.ssl.SSLSocketFactory
import kotlin.experimental.inv
import javax.net.ssl.TrustManager
import kotlin.experimental.inv
import javax.net.ssl.TrustManagerFactory
import kotlin.experimental.inv
import javax.net.ssl.X509TrustManager

class SslCertificates(domain: String) {

    /**
     * Null when the certificates could not be parsed or turned into a trust manager; callers
     * install TLS settings only when it is non-null.
     */
    var trustManager: X509TrustManager? = null

    init {
        // The certificate file is named after the Base64 of the domain.
        val local = Base64.encode(
            domain.toByteArray(StandardCharsets.UTF_8),
            Base64.DEFAULT
        ).toString(Charsets.UTF_8)
        val cert = File(
            AppContextHolder.context.filesDir,
            local
        )
        // A file saved for this domain takes precedence over the bundled asset.
        val certStream = if (!cert.exists()) {
            openCertificateStream()
        } else {
            cert.absoluteFile.inputStream()
        }
        try {
            // use closes the stream whether parsing succeeds or throws.
            trustManager = certStream.use { createTrustManager(it) }
        } catch (e: Exception) {
            trustManager = null
            LogUtil.logError("SSLFactory ${e.message}")
        }
    }

    fun openCertificateStream(): InputStream {
        val cer = Base64.encode(
            "certName2".toByteArray(StandardCharsets.UTF_8),
            Base64.DEFAULT
        ).toString(Charsets.UTF_8).trim()
        // The bundled asset is stored with every byte inverted.
        val bytes = AppContextHolder.context.assets.open(cer).readBytes()
            .map { (it.inv()) }.toByteArray()
        return ByteArrayInputStream(bytes)
    }

    @Throws(GeneralSecurityException::class)
    fun createTrustManager(caInput: InputStream): X509TrustManager {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val certificates = certificateFactory.generateCertificates(caInput)
        // generateCertificates reads every certificate in the stream, so one file may hold
        // several; an empty set throws here, and the constructor turns that into a null
        // trustManager.
        require(!certificates.isEmpty()) { "expected non-empty set of trusted certificates" }

        // Put the certificates in a key store.
        val password = "password".toCharArray()
        val keyStore = createKeyStore(password)
        for ((index, certificate) in certificates.withIndex()) {
            // Aliases are the list positions, so three certificates get the aliases 0, 1 and 2.
            val certificateAlias = index.toString()
            keyStore.setCertificateEntry(certificateAlias, certificate)
        }

        // Use it to build an X509 trust manager.
        val keyManagerFactory = KeyManagerFactory.getInstance(
            KeyManagerFactory.getDefaultAlgorithm()
        )
        keyManagerFactory.init(keyStore, password)
        val trustManagerFactory = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm()
        )
        // The resulting trust manager accepts only chains that lead to the certificates in this
        // key store, not to the system CAs.
        trustManagerFactory.init(keyStore)
        val trustManagers = trustManagerFactory.trustManagers
        // Exactly one X509TrustManager is expected; any other result throws IllegalStateException.
        check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
            "Unexpected default trust managers:" + trustManagers.contentToString()
        }
        return trustManagers[0] as X509TrustManager
    }

    @Throws(GeneralSecurityException::class)
    fun createKeyStore(password: CharArray): KeyStore {
        try {
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading from a null stream creates an empty key store.
            keyStore.load(null, password)
            return keyStore
        } catch (e: IOException) {
            // AssertionError is an Error, not an Exception, so the constructor's catch does not
            // absorb it.
            throw AssertionError(e)
        }
    }

    companion object {
        fun createSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
            val sslContext = SSLContext.getInstance("TLS")
            // No key managers and the default random source; only the given trust manager judges
            // server certificates.
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            return sslContext.socketFactory
        }
    }

}
