/*
 * Stand-in for the app's back ends that these machines can't reach: one HTTPS server on 127.0.0.1:443
 * (OkHttp's MockWebServer) for all the fixed hosts, reached through settings only (stubs/hosts as
 * -Djdk.net.hosts.file, its certificate trusted through -Djavax.net.ssl.trustStore; see pom.xml).
 * GET serves files from stubs/data/<host>/<path> (the Lorvemex CDN: config.js and wrap.js; the
 * sports and weather feeds, the weather radar's images, the e-newspaper page), and the content API
 * from ContentApiStub; answers may be cached for MAX_AGE seconds and carry an ETag, so a
 * conditional request gets 304 when nothing changed.
 * POST /werror (the Lorvemex ad server) is answered 200; other POSTs (the newsletter signup, RecAI's
 * training events) are answered from their data files, 404 where there is none. Every request is
 * recorded.
 */
package stubs

import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubServer {
    private val dataDir = File(System.getProperty("stubs.data", "stubs/data"))
    private val replaced = ConcurrentHashMap<String, String>()
    val requests: MutableList<RecordedRequest> = CopyOnWriteArrayList()
    private var server: MockWebServer? = null
    const val MAX_AGE = 2

    /** A test's own call: while set, every request is answered 503, as when a back end is down. */
    @Volatile
    var down = false

    @Synchronized
    fun start() {
        if (server != null) return
        val password = "stubpass".toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("stubs.keystore", "target/stub-tls.p12")).use { keyStore.load(it, password) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }
        val tls = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
        server = MockWebServer().apply {
            useHttps(tls.socketFactory, false)
            setProtocols(listOf(Protocol.HTTP_1_1))
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    requests += request
                    return answer(request)
                }
            }
            start(InetAddress.getByName("127.0.0.1"), 443)
        }
    }

    /** A test's own call: serves [body] at host + path instead of the data file. */
    fun replace(host: String, path: String, body: String) {
        replaced["$host$path"] = body
    }

    fun dataFile(host: String, path: String) = File(dataDir, host + path)

    private fun answer(request: RecordedRequest): MockResponse {
        val host = request.getHeader("Host")?.substringBefore(':') ?: ""
        val path = request.requestUrl?.encodedPath() ?: "/"
        if (down) return MockResponse().setResponseCode(503)
        GupStub.answer(host, request)?.let { return it }
        ShortLinkStub.answer(host, path)?.let { return it }
        if (request.method == "POST") {
            if (path == "/werror") return MockResponse().setBody("")
            // the newsletter signup and RecAI's events: answered from their data files
            return replaced["$host$path"]?.let { MockResponse().setBody(it) }
                ?: dataFile(host, path).takeIf { it.isFile }?.let { MockResponse().setBody(it.readText()) }
                ?: MockResponse().setResponseCode(404)
        }
        // images (the weather radar's frames) are served as they are
        dataFile(host, path).takeIf { path.endsWith(".png") && it.isFile }?.let {
            return MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(it.readBytes()))
        }
        // data files are served as they are (media files too: the players' audio and video)
        val body = (replaced["$host$path"] ?: ContentApiStub.answer(host, request.requestUrl!!))?.toByteArray()
            ?: dataFile(host, path).takeIf { it.isFile }?.readBytes()
            ?: return MockResponse().setResponseCode(404)
        val etag = "\"" + Integer.toHexString(body.contentHashCode()) + "\""
        val response = MockResponse().setHeader("Cache-Control", "max-age=$MAX_AGE").setHeader("ETag", etag)
        return if (request.getHeader("If-None-Match") == etag) response.setResponseCode(304) else response.setBody(Buffer().write(body))
    }
}
