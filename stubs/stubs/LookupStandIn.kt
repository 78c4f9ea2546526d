package stubs

import java.net.URLDecoder
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Stand-in for the outside product look-up host that NetRequestProductFromOnlineDB.kt and
 * Requester post barcodes to (https://ean-online.ru/match.php). The runs' hosts file
 * (jdk.net.hosts.file) points that name at this machine, where this answers on port 443: the
 * product text that the run or test put in [products] for the posted barcode, 404 for any other.
 */
object LookupStandIn {
    val products = mutableMapOf<String, String>()
    private var server: MockWebServer? = null

    @Synchronized
    fun start() {
        if (server != null) return
        server = MockWebServer().apply {
            useHttps(StandInServer.tls().sslSocketFactory(), false)
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val barcode = request.body.readUtf8().split("&").map { it.split("=", limit = 2) }
                        .firstOrNull { it[0] == "barcode" }?.let { URLDecoder.decode(it[1], "UTF-8") }
                    val text = products[barcode] ?: return MockResponse().setResponseCode(404)
                    return if (request.path == "/match.php") MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(text)
                    else MockResponse().setResponseCode(404)
                }
            }
            start(443)
        }
    }
}
