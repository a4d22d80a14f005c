/*
 * Stand-in for the short-link service (short.example), a host these machines lack, in StubServer:
 * a short link is answered with a redirect (301) to the full URL that its data file
 * stubs/data/short.example/<code> holds; an unknown code gets 404.
 */
package stubs

import okhttp3.mockwebserver.MockResponse

object ShortLinkStub {
    fun answer(host: String, path: String): MockResponse? {
        if (host != "short.example") return null
        val target = StubServer.dataFile(host, path).takeIf { it.isFile }?.readText()?.trim()
            ?: return MockResponse().setResponseCode(404)
        return MockResponse().setResponseCode(301).setHeader("Location", target)
    }
}
