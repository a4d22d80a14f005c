/*
 * Loads sports and weather feeds through UsatContent from a stub server, and checks the parsed
 * objects, the caches and the error path. Each load is given a Got listener, which stores whatever
 * the callback delivers, data or exception, in an AtomicReference. Its value() and error() then
 * wait on the main looper until something has arrived. Before each test the stub server is started
 * with its request log cleared and its down flag off, and the retriever is initialised with an
 * empty disk cache. Request counts and cache reads therefore start from nothing, and the down flag
 * is reset again after every test.
 */
package com.alravik.android.usat_content

import com.alravik.android.content.news.coachespoll.entities.CoachesPoll
import com.alravik.android.content.news.nativescores.entities.LeagueFavorites
import com.alravik.android.content.news.nativescores.entities.NativeScores
import com.alravik.android.content.news.nativescores.entities.TopicTag
import com.alravik.android.content.news.weather.entities.CurrentConditions
import com.alravik.android.content.news.weather.entities.DailyForecasts
import com.alravik.android.content.news.weather.entities.HourlyForecast
import com.alravik.android.content.news.weather.entities.Location
import com.alravik.android.content.news.weather.entities.RadarImages
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.core_networking.ContentRetriever.CachePolicy
import com.alravik.android.core_networking.ObjectCache
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import stubs.StubServer
import java.util.concurrent.atomic.AtomicReference
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class UsatContentTest {
    private val sports = "https://sportsdata.news-site.example"
    private val weather = "https://weather.news-site.example"

    /** What a listener got: the data, or the error (callbacks may come on an OkHttp thread). */
    private inner class Got<T> : ContentRetrievalListener<T> {
        /**
         * An AtomicReference, because the callback may set it on a different thread from the one
         * that reads it; null means nothing has arrived yet, and awaitMain keeps waiting on that.
         */
        val result = AtomicReference<Any?>()
        override fun onResponse(data: T) = result.set(data)
        override fun onError(e: Exception) = result.set(e)

        /**
         * A delivered exception is rethrown as an AssertionError with it as the cause, so a failed
         * load fails the test with the original error instead of a ClassCastException at the cast.
         */
        @Suppress("UNCHECKED_CAST")
        fun value(): T = awaitMain { result.get() }.also { if (it is Exception) throw AssertionError("load failed", it) } as T
        /**
         * For loads expected to fail: if data arrived instead, the cast throws ClassCastException.
         */
        fun error(): Exception = awaitMain { result.get() } as Exception
    }

    @Before
    fun freshApp() {
        StubServer.start()
        // Cleared so that the weather test's count of five covers only its own requests.
        StubServer.requests.clear()
        StubServer.down = false
        ContentRetriever.initRetrofit(RuntimeEnvironment.getApplication())
        // With an empty disk cache the first loads must reach the network, and the later cached
        // reads depend on what those loads stored.
        ContentRetriever.clearDiskCache()
    }

    @After
    fun serverUp() {
        // Runs even when a test fails, so a down server never carries into the next test.
        StubServer.down = false
    }

    @Test
    fun coachesPollIsLoadedWithItsRankedTeams() {
        val got = Got<CoachesPoll>()
        UsatContent.loadCoachesPoll("$sports/coachespoll/ncaaf.json", got)
        val poll = got.value()

        assertEquals("NCAAF", poll.league)
        assertEquals(listOf("Georgia", "Michigan", "Ohio State"), poll.teams.map { it.name })
        // The second-ranked team, compared field by field with what the feed gives.
        assertEquals(CoachesPoll.Team(2, "Michigan", "11-0", 1509, 3), poll.teams[1])
        val leagues = CoachesPoll.League.getLeagues()
        // getLeagues returns strings; mapping each back with fromString must give every enum entry
        // in declaration order, which keeps the two lists in step.
        assertEquals(CoachesPoll.League.entries.toList(), leagues.map { CoachesPoll.League.fromString(it) })
        assertEquals("NCAAF", CoachesPoll.League.fromString(leagues[0]).toString())
    }

    @Test
    fun nativeScoresAndTheSportsFeedsAreParsed() {
        val scores = Got<NativeScores>()
        UsatContent.loadNativeScores("$sports/scores/nfl.json", CachePolicy.PREFER_FRESH, scores)
        val game = scores.value().games.first()
        assertEquals("Final", game.status)
        // home and away are nullable, and the !! expects the feed to fill both for this game.
        assertEquals(27, game.home!!.score)
        assertEquals("Buffalo", game.away!!.name)

        val favorites = Got<LeagueFavorites>()
        UsatContent.loadLeagueFavorites("$sports/favorites.json", CachePolicy.PREFER_FRESH, favorites)
        assertEquals(listOf("nfl-kc", "nfl-sf"), favorites.value().teamIds)
        val tag = Got<TopicTag>()
        UsatContent.loadTeamTag("$sports/teamtag/nfl-kc.json", CachePolicy.PREFER_FRESH, tag)
        assertEquals("Kansas City Chiefs", tag.value().name)
    }

    @Test
    fun weatherForALocationIsLoadedThenReadBackFromTheCaches() {
        val search = Got<Array<Location>>()
        UsatContent.loadWeatherSearchResults("$weather/search/new-york.json", search)
        // The first search result's key builds every per-location URL below.
        val key = search.value().first().key

        val current = Got<Array<CurrentConditions>>()
        val hourly = Got<Array<HourlyForecast>>()
        val daily = Got<DailyForecasts>()
        val radar = Got<RadarImages>()
        // All four loads are started before any value is read, each with its own listener.
        UsatContent.loadWeatherCurrentConditions("$weather/currentconditions/$key.json", CachePolicy.PREFER_FRESH, current)
        UsatContent.loadWeatherHourlyForecasts("$weather/hourly/$key.json", CachePolicy.PREFER_FRESH, hourly)
        UsatContent.loadWeatherDailyForecasts("$weather/daily/$key.json", CachePolicy.PREFER_FRESH, daily)
        UsatContent.loadWeatherRadarImages("$weather/radar/$key.json", CachePolicy.PREFER_FRESH, radar)
        assertEquals("Partly sunny", current.value().single().phrase)
        assertEquals(listOf(42.0, 40.0, 37.0), hourly.value().map { it.temperature })
        assertEquals(52.0, daily.value().days[2].high, 0.0)
        assertEquals(2, radar.value().images.size)
        val requests = StubServer.requests.size
        // Five requests: the search plus the four feeds.
        assertEquals(5, requests)

        // From the object cache, then, with that cleared, from the HTTP cache; never the network.
        repeat(2) {
            assertArrayEquals(current.value(), UsatContent.getWeatherCurrentConditions("$weather/currentconditions/$key.json"))
            assertArrayEquals(hourly.value(), UsatContent.getWeatherHourlyForecasts("$weather/hourly/$key.json"))
            assertEquals(daily.value(), UsatContent.getWeatherDailyForecasts("$weather/daily/$key.json"))
            assertEquals(radar.value(), UsatContent.getWeatherRadarImages("$weather/radar/$key.json"))
            ObjectCache.clear()
        }
        // An unchanged request count means neither cached pass reached the network.
        assertEquals(requests, StubServer.requests.size)
    }

    @Test
    fun aLoadWithTheServerDownAndNothingCachedReportsAnError() {
        // With the server down and the disk cache empty, the load has nothing to fall back on and
        // sees a 503.
        StubServer.down = true
        val scores = Got<NativeScores>()
        UsatContent.loadNativeScores("$sports/scores/nfl.json", CachePolicy.PREFER_FRESH, scores)
        val error = scores.error()
        // The error comes through as retrofit's HttpException; error.toString() becomes the
        // failure message if it is another type.
        assertTrue(error.toString(), error is HttpException)
        assertEquals(503, (error as HttpException).code())
    }
}
