/*
 * Builds and holds the single Retrofit ApiService used for HTTP calls, along with the OkHttp
 * client it runs on. At first load it picks a base host: when HTTPS is on, it prefers the first
 * usable entry of the saved backup-host JSON. It then lazily builds one shared
 * OkHttpClient.Builder with an in-memory cookie jar, the auth interceptor, certificate-based TLS
 * and optional body logging. switchHost and chooseHost later reconfigure that same builder and the
 * shared Retrofit builder and replace apiService, so callers should read apiService again after a
 * switch.
 */
package app.http.repository.coroutines

import app.ui.util.randomElem
import app.callstate.AppConfig
import app.callstate.AppContextHolder
import app.settings.AppSettings
import app.network3.AuthInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import me.zennerel.model.data.setting.DomainSettings
import me.zennerel.model.data.setting.HttpHost
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URI
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

object ApiManager {

    /** The form that callers of ApiManager.instance.apiService write. */
    val instance: ApiManager get() = this

    private val cookieStore: AuthInterceptor
    private val cookieJar: CookieJar
    /**
     * Set only in init; switchHost does not change it, so after a switch currentHost.domain is the
     * base URL in use.
     */
    var baseUrl: String
    var currentHost: HttpHost
    /**
     * Built on first access, which is the client(...) call in init, so cookieJar, cookieStore and
     * currentHost must all be set before that call because the factory reads them.
     */
    val clientBuilder: OkHttpClient.Builder by lazy(ClientBuilderFactory)

    lateinit var retrofitBuilder: Retrofit.Builder
    lateinit var apiService: ApiService
        private set

    init {
        cookieStore = AuthInterceptor()
        cookieJar = object : CookieJar {

            // Cookies are kept in memory under the url.host key. Each save replaces entries with the
            // same name, domain and path, and drops cookies that have already expired.
            private val cookieMap = HashMap<String, ArrayList<Cookie>>()

            // Example: a stored cookie sid for domain a.example and path / is removed when a
            // response sends sid again with the same domain and path, and if the new sid is
            // already expired it is not re-added, so the response deletes it.
            @Synchronized
            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                if (cookieMap[url.host] == null) {
                    cookieMap[url.host] = ArrayList()
                }
                cookieMap[url.host]?.let { list ->
                    list.removeAll { old -> cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path } }
                    list.addAll(cookies.filter { it.expiresAt > System.currentTimeMillis() })
                }
            }

            @Synchronized
            override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
                // Returns a new list, so callers never touch the stored one; cookies that expired
                // after being saved are not filtered out here.
                return cookieMap[url.host]?.toMutableList() ?: ArrayList()
            }

        }
        baseUrl = AppConfig.baseUrl
        currentHost = HttpHost(baseUrl, "")

        val backupHosts2 = AppSettings.backupHosts
        if (backupHosts2.isNotEmpty() && AppConfig.useHttps) {
            try {
                // A malformed string throws a JsonParseException subtype that is ignored below,
                // leaving AppConfig.baseUrl in place; only the first server in httpServers is
                // checked, and it is used only if its domain is non-empty.
                val domainSettings = Gson().fromJson(backupHosts2, DomainSettings::class.java)
                if (domainSettings != null) {
                    domainSettings.httpServers?.let {
                        it.firstOrNull()?.let { host ->
                            if (host.domain.isNotEmpty()) {
                                currentHost = host
                                baseUrl = currentHost.domain
                            }
                        }
                    }
                }
            } catch (e: JsonParseException) {
            }
        }

        retrofitBuilder = Retrofit.Builder()
        retrofitBuilder
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(clientBuilder.build())
            .baseUrl(baseUrl)
        apiService = retrofitBuilder.build().create(ApiService::class.java)
    }

    /**
     * Lazy initializer for clientBuilder with 20-second connect and read timeouts. When HTTPS is
     * on, it sets a socket factory that trusts only the certificates SslCertificates loads for
     * currentHost.domain. If no trust manager can be built, the platform's default TLS setup
     * stays, and no hostname verifier is set here.
     */
    private object ClientBuilderFactory : () -> OkHttpClient.Builder {
        override fun invoke(): OkHttpClient.Builder {
            val builder = OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(cookieStore)
            if (AppConfig.useHttps) {
                SslCertificates(currentHost.domain).let {
                    if (it.trustManager != null) {
                        builder.sslSocketFactory(SslCertificates.createSocketFactory(it.trustManager!!), it.trustManager!!)
                    }
                }
            }
            if (AppConfig.enableLogging) {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                builder.addInterceptor(loggingInterceptor)
            }
            return builder
        }
    }

    // Accepts only the host of the current domain.
    private object DomainHostnameVerifier : HostnameVerifier {

        override fun verify(hostname: String?, session: SSLSession?): Boolean {
            val hostUrl = URI(currentHost.domain).host
            return hostname.equals(hostUrl, true)
        }

    }

    /**
     * Does nothing when the host is fixed or the server list is null or empty; otherwise passes a
     * random entry to switchHost, which may be the host already in use.
     */
    fun chooseHost() {
        if (AppContextHolder.isHostFixed()) return
        AppContextHolder.httpServers?.let {
            if (it.isEmpty()) return
            switchHost(it.randomElem())
        }
    }

    /**
     * Changes the shared clientBuilder in place, so timeouts, interceptors and the cookie jar
     * carry over. If no trust manager can be built for the new domain, the previous socket factory
     * stays.
     */
    fun switchHost(httpHost: HttpHost) {
        SslCertificates(httpHost.domain).let {
            if (it.trustManager != null) {
                clientBuilder.sslSocketFactory(
                    SslCertificates.createSocketFactory(it.trustManager!!),
                    it.trustManager!!
                )
            }
        }
        clientBuilder.hostnameVerifier(DomainHostnameVerifier)
        retrofitBuilder
            .client(clientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(clientBuilder.build())
            .baseUrl(httpHost.domain)
        currentHost = httpHost
        // Holders of the previous apiService keep its Retrofit instance, with its old client and
        // base URL.
        apiService = retrofitBuilder.build().create(ApiService::class.java)
    }

}
