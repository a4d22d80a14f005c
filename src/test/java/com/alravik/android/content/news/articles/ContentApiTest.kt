/*
 * Exercises the content API loaders against the local stub server: front feeds, single and listed
 * contents, paged search, caching, and the shared JSON mapper's handling of nulls. Every test
 * starts from freshApp, which empties the request log, the disk cache and the paging cursor, so no
 * test sees another's state. Loaders answer through a listener, and Got stores whatever arrived.
 * The tests wait on Got, then check both the result and the requests the stub server recorded.
 */
package com.alravik.android.content.news.articles

import com.alravik.android.audioplayer.AudioPlayerUtil
import com.alravik.android.audioplayer.network.Audio
import com.alravik.android.audioplayer.network.AudioApi
import com.alravik.android.content.Parser
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.ContentFeed
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.content.news.weather.entities.Location
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.core_networking.ContentRetriever.CachePolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import java.util.concurrent.atomic.AtomicReference
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class ContentApiTest {
    /** What a listener got: the data, or the error. */
    private inner class Got<T> : ContentRetrievalListener<T> {
        /**
         * Holds either the data or the exception, whichever callback fired last.
         */
        val result = AtomicReference<Any?>()
        override fun onResponse(data: T) = result.set(data)
        override fun onError(e: Exception) = result.set(e)

        @Suppress("UNCHECKED_CAST")
        fun value(): T = awaitAny() as T
        /**
         * If data arrived instead of an error, the cast throws and the test fails here.
         */
        fun error(): Exception = awaitAny() as Exception
        /**
         * Waits until a callback has set something, then clears the slot so the same Got can serve
         * the next load, as several tests do.
         */
        fun awaitAny(): Any = awaitMain { result.get() }.also { result.set(null) }
    }

    @Before
    fun freshApp() {
        StubServer.start()
        StubServer.requests.clear()
        // Reset here as well as at the end of the cache test, so a test that fails while the
        // server is down does not leave it down.
        StubServer.down = false
        val app = RuntimeEnvironment.getApplication()
        ContentRetriever.initRetrofit(app)
        // Without this, answers cached by an earlier test could be served without a request,
        // changing the request counts checked below.
        ContentRetriever.clearDiskCache()
        initContentApiService(app, "https://%1\$scontent-api.content-host.example/assets?", "stub-key", "vinelandnj")
        // Paging starts over, because the search test expects the cursor to come from its own
        // first page.
        continuousLoadMoreCursor = null
    }

    /**
     * Each recorded request's query parameter; requests without one are dropped.
     */
    private fun queries() = StubServer.requests.mapNotNull { it.requestUrl?.queryParameter("query") }

    @Test
    fun frontContentsAreLoadedAndHydratedFromTheFrontsAssetIds() {
        val got = Got<ContentFeed>()
        loadFront(true, "home_mobile", got)
        val feed = got.value()

        assertEquals(listOf("1003", "1001", "1002", "1004"), feed.contents.map { it.id })
        assertEquals("hero", feed.layout)
        val story = feed.contents[1] as Article
        assertEquals("2001", story.leadAsset.id)
        assertEquals("Council members vote", story.assets.single().headline)
        val impl = story as ContentImpl
        // The exclusions and the profile image are polled rather than read at once, since they may
        // fill in after the feed's own answer.
        assertEquals(listOf("alcohol", "gambling"), awaitMain { impl.contentApiExclusions.takeIf { it.isNotEmpty() } })
        assertEquals("2002", awaitMain { impl.profileImage }.id)
        // Every request the loaders sent, follow-up ones included, carried the key given to
        // initContentApiService.
        assertTrue(StubServer.requests.all { it.requestUrl!!.queryParameter("api_key") == "stub-key" })
    }

    @Test
    fun oneContentLoadsByIdAndAPartlyLoadedArticleIsPopulated() {
        val byId = Got<Content>()
        loadContent(true, "1003", CachePolicy.PREFER_FRESH, byId)
        assertEquals("Snow plows on Main Street", (byId.value() as Article).leadAsset.headline)

        val list = Got<List<Content>>()
        // Without subassets the content comes back with its assets unpopulated, and
        // populateContent then fills them.
        loadContentsList(true, listOf("1001"), includeSubassets = false, listener = list)
        val partly = list.value().single()
        assertFalse(partly.areAssetsPopulated())
        val populated = Got<Content>()
        populateContent(true, partly, listener = populated)
        assertEquals(listOf("2001"), (populated.value() as Article).assets.map { it.id })

        // Reusing byId works because awaitAny cleared it after the first answer.
        loadContent(true, "9999", CachePolicy.PREFER_FRESH, byId)
        assertEquals("404 - not found", byId.error().message)
    }

    @Test
    fun assetSearchPagesOnWithTheKeptCursor() {
        val got = Got<Array<Content>>()
        val section = SearchParameters(ssts = "news/local", pageSize = 2)
        loadAssetSearch(true, "", "asset_by_ssts", section, CachePolicy.PREFER_FRESH, listener = got)
        // A page size of 2 gives the first two hits and keeps "2" as the cursor. The next page
        // then returns the rest, here one item.
        assertEquals(listOf("1004", "1001"), got.value().map { it.id })
        assertEquals("2", continuousLoadMoreCursor)

        loadAssetSearchNextPage(true, "", "asset_by_ssts", section, listener = got)
        assertEquals(listOf("1005"), got.value().map { it.id })
        assertTrue(queries().count { it == "asset_by_ssts" } == 2)
    }

    @Test
    fun savedArticlesLoadByTheirIdsInOrder() {
        val got = Got<List<Content>>()
        // An id the service does not know is dropped, and the others keep the order they were
        // asked in.
        loadContentsList(true, listOf("1005", "1002", "gone"), null, null, 0L, false, true, got)
        assertEquals(listOf("1005", "1002"), got.value().map { it.id })
    }

    @Test
    fun cacheServesFreshThenRevalidatesThenStaleAndErrsWithNeither() {
        val got = Got<List<String>>()
        fun sent() = StubServer.requests.filter { it.requestUrl!!.queryParameter("variables") == "{\"id\":\"1006\"}" }
        loadExclusion(true, "1006", got)
        assertEquals(listOf("politics"), got.value())
        loadExclusion(true, "1006", got)
        assertEquals(listOf("politics"), got.value())
        // The second load is answered from cache, so there is still only one request for this id.
        assertEquals(1, sent().size)

        // Sleeping past the stub's max age plus 200 ms makes the cached copy stale, so the next
        // load revalidates with an If-None-Match header.
        Thread.sleep(StubServer.MAX_AGE * 1000L + 200)
        loadExclusion(true, "1006", got)
        assertEquals(listOf("politics"), got.value())
        assertEquals(2, sent().size)
        assertTrue(sent().last().getHeader("If-None-Match") != null)

        StubServer.down = true
        Thread.sleep(StubServer.MAX_AGE * 1000L + 200)
        // With the server down, the stale cached answer is still served. Id 2003, never cached,
        // gets the server's error instead.
        loadExclusion(true, "1006", got)
        assertEquals(listOf("politics"), got.value())
        loadExclusion(true, "2003", got)
        assertEquals("Server Error", got.error().message)
        StubServer.down = false
    }

    @Test
    fun arraysAndListsAreReadWithoutTheirNulls() {
        val article = Parser.objectMapper.readValue("""{"type": "text", "body": [{"value": "a"}, null, {"value": "b"}]}""", ContentImpl::class.java)
        // The null body element is skipped rather than read as an element.
        assertEquals(listOf("a", "b"), (article as Article).bodyElements.map { it.value })
        // a typed array, as the weather search reads its locations, keeps its element type
        val locations: Array<Location> = Parser.objectMapper.readValue("""[{"key": "1"}, null, {"key": "2"}]""", Array<Location>::class.java)
        // The typed array keeps its Location elements and drops the null in the same way.
        assertEquals(listOf("1", "2"), locations.map { it.key })
    }

    @Test
    fun articleAudioLoadsById() {
        val got = AtomicReference<Any>()
        AudioApi().getAudio("1001", object : AudioPlayerUtil.Listener {
            override fun onAudioLoaded(audio: Audio) = got.set(audio)
            override fun onAudioError(e: Exception) = got.set(e)
        })
        // The listener gets either the Audio or the error; the cast fails if an error came.
        assertEquals("City council approves new budget", (awaitMain { got.get() } as Audio).title)
    }
}
