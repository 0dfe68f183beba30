package app.http.repository.coroutines

import app.ui.util.CollectionUtils
import app.modules.core.config.AppConfig
import app.modules.core.context.AppContextHolder
import app.settings.AppSettings
import app.network3.AuthInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import i.t.s
import l.l_2
import l.m_2
import l.u
import l.y
import me.zennerel.model.data.setting.DomainSettings
import me.zennerel.model.data.setting.HttpHost
import p.a0.a.a
import p.u.b
import p.z.a.g_2
import java.net.URI
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * Holds one process-wide API service. Init settles the host first, then builds the service from
 * it.
 */
object ApiManager {

    private val cookieStore: AuthInterceptor
    private val cookieJar: m_2
    var baseUrl: String
    var currentHost: HttpHost
    val clientBuilder: y.a by lazy(ClientBuilderFactory)

    lateinit var retrofitBuilder: b
    lateinit var apiService: ApiService
        private set

    init {
        cookieStore = AuthInterceptor()
        cookieJar = object : m_2 {

            // Cookies are kept in memory under the url.g() key. Each save appends to that list,
            // and nothing here ever removes entries.
            private val cookieMap = HashMap<String, ArrayList<l_2>>()

            // Both overrides are synchronized because every request thread shares this map.
            @Synchronized
            override fun a(url: u, cookies: List<l_2>) {
                if (cookieMap[url.g()] == null) {
                    cookieMap[url.g()] = ArrayList()
                }
                cookieMap[url.g()]?.addAll(cookies)
            }

            @Synchronized
            override fun a(url: u): MutableList<l_2> {
                // Returns a copy, so callers never change the stored list. An unknown key gives an
                // empty list.
                return cookieMap[url.g()]?.toMutableList() ?: ArrayList()
            }

        }
        baseUrl = AppConfig.baseUrl
        currentHost = HttpHost(baseUrl, "")

        // Saved backup hosts replace the configured URL only when HTTPS is on, the JSON parses and
        // the domain is non-empty. Otherwise AppConfig.baseUrl stays.
        val backupHosts2 = AppSettings.getBackupHosts2()
        if (backupHosts2.isNotEmpty() && AppConfig.useHttps) {
            try {
                val domainSettings = Gson().fromJson(backupHosts2, DomainSettings::class.java)
                if (domainSettings != null) {
                    domainSettings.httpServers?.let {
                        s.h(it)?.let { host ->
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

        // The lazy clientBuilder is first read here. By then both cookie fields are set and
        // currentHost is final for init, and ClientBuilderFactory reads all three.
        retrofitBuilder = b()
        retrofitBuilder
            .a(a.a(GsonBuilder().setLenient().create()))
            .a(g_2.a())
            .a(clientBuilder.a())
            .a(baseUrl)
        apiService = retrofitBuilder.a().a(ApiService::class.java)
    }

    private object ClientBuilderFactory : () -> y.a {
        override fun invoke(): y.a {
            val builder = y.a()
                .a(cookieJar)
                .a(20, TimeUnit.SECONDS)
                .b(20, TimeUnit.SECONDS)
                .a(cookieStore)
            if (AppConfig.useHttps) {
                // If no certificate loads, trustManager is null and the builder keeps its default
                // TLS setup.
                SslCertificates(currentHost.domain).let {
                    if (it.trustManager != null) {
                        builder.a(SslCertificates.createSocketFactory(it.trustManager!!), it.trustManager!!)
                    }
                }
            }
            if (AppConfig.enableLogging) {
                val loggingInterceptor = l.i0.a()
                loggingInterceptor.a(l.i0.a.a_2.BODY)
                builder.a(loggingInterceptor)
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

    fun chooseHost() {
        // This is a no-op when the host is fixed or the server list is null or empty. The return
        // inside let exits chooseHost.
        if (AppContextHolder.isHostFixed()) return
        AppContextHolder.httpServers?.let {
            if (it.isEmpty()) return
            switchHost(CollectionUtils.pickElement(it))
        }
    }

    fun switchHost(httpHost: HttpHost) {
        SslCertificates(currentHost.domain).let {
            if (it.trustManager != null) {
                clientBuilder.a(
                    SslCertificates.createSocketFactory(it.trustManager!!),
                    it.trustManager!!
                )
            }
        }
        clientBuilder.a(DomainHostnameVerifier)
        retrofitBuilder
            .a(clientBuilder.a())
            .a(a.a(GsonBuilder().setLenient().create()))
            .a(g_2.a())
            .a(clientBuilder.a())
            .a(httpHost.domain)
        // Set after the builders are updated. The verifier reads it at handshake time, so
        // handshakes from here on are checked against httpHost.
        currentHost = httpHost
        apiService = retrofitBuilder.a().a(ApiService::class.java)
    }

}
