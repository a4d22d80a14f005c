/*
 * Static gateway to a Retrofit service for sports and weather content: native scores, leagues,
 * league favorites, team tags, current conditions, radar, hourly and daily forecasts, location
 * search and a coaches poll. Each *Internal method builds a Call carrying the policy's request
 * headers, wraps it in a BasicBuilder with a cache policy, a duration and usually a second get*
 * Call, attaches the listener and submits it as a CancelableRequest. The getWeather* methods skip
 * the network and read ContentRetriever's cache using that same kind of get* Call.
 */
package com.alravik.android.usat_content;

import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.news.coachespoll.entities.CoachesPoll;
import com.alravik.android.content.news.nativescores.entities.LeagueFavorites;
import com.alravik.android.content.news.nativescores.entities.Leagues;
import com.alravik.android.content.news.nativescores.entities.NativeScores;
import com.alravik.android.content.news.nativescores.entities.TopicTag;
import com.alravik.android.content.news.weather.entities.CurrentConditions;
import com.alravik.android.content.news.weather.entities.DailyForecasts;
import com.alravik.android.content.news.weather.entities.HourlyForecast;
import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.content.news.weather.entities.RadarImages;
import com.alravik.android.core_networking.CachingRetrofitRequest.BasicBuilder;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.core_networking.ContentRetriever.CachePolicy;

import retrofit2.Call;

public class UsatContent {

  /**
   * Service proxy shared by every method here, null until the first getUsatContentService() call.
   * The field shares its type's name. In a class literal such as UsatContentService.class Java
   * reads the name as the type, while the bare name elsewhere in this class is the field.
   */
  private static UsatContentService UsatContentService;

  /**
   * Creates the service from ContentRetriever.getRetrofit() on the first call and returns the same
   * object afterwards. Every method below calls this getter instead of reading the field, so none
   * of them sees null.
   */
  public static UsatContentService getUsatContentService() {
    if (UsatContentService == null) {
      UsatContentService = ContentRetriever.getRetrofit().create(UsatContentService.class);
    }
    return UsatContentService;
  }

  // Public loaders go through UsatContentSidecarKt; the *Internal methods perform the actual request.
  public static CancelableRequest loadNativeScores(
          final String navId,
          final CachePolicy cachePolicy,
          final ContentRetrievalListener<NativeScores> listener) {
    return UsatContentSidecarKt.loadNativeScores(navId, cachePolicy, listener);
  }

  /**
   * The first Call goes to the network with the policy's headers. The getNativeScores Call handed
   * to withCaching is the same kind the cache readers below pass to getCachedObject. This loader
   * passes it whatever the policy is.
   */
  static CancelableRequest loadNativeScoresInternal(
          final String navId,
          final CachePolicy cachePolicy,
          final ContentRetrievalListener<NativeScores> listener) {
    // getRequestHeaders receives 0L in every loader in this class, so the headers vary only with
    // the policy.
    final Call<NativeScores> call = getUsatContentService().loadNativeScores(navId, cachePolicy.getRequestHeaders(0L));

    // navId is the builder's key. 300000 equals 5 * 60000, half the Leagues duration of 10 *
    // 60000.
    return new BasicBuilder<>(navId, NativeScores.class, call)
            .withCaching(cachePolicy, 300000L /*duration*/, getUsatContentService().getNativeScores(navId))
            .withListener(listener)
            .build()
            .submit();
  }

  public static CancelableRequest loadLeagues(final String navId, final CachePolicy cachePolicy, final ContentRetrievalListener<Leagues> listener) {
    return UsatContentSidecarKt.loadLeagues(navId, cachePolicy, listener);
  }

  /**
   * Unlike native scores, the second Call is built only when the policy's staleReadOnError() is
   * true; otherwise withCaching receives null.
   */
  static CancelableRequest loadLeaguesInternal(final String navId, final CachePolicy cachePolicy, final ContentRetrievalListener<Leagues> listener) {
    final Call<Leagues> call = getUsatContentService().loadLeagues(navId, cachePolicy.getRequestHeaders(0L));
    // Example: for a policy whose staleReadOnError() returns false, staleResponse is null and
    // getLeagues is never called.
    final Call<Leagues> staleResponse = cachePolicy.staleReadOnError() ? getUsatContentService().getLeagues(navId) : null;

    // 10 * 60000 = 600000, twice the 300000 used for scores, weather and the coaches poll.
    return new BasicBuilder<>(navId, Leagues.class, call)
            .withCaching(cachePolicy, 10 * 60000L, staleResponse)
            .withListener(listener)
            .build()
            .submit();
  }

  public static CancelableRequest loadLeagueFavorites(final String navId, final CachePolicy cachePolicy,
                                                      final ContentRetrievalListener<LeagueFavorites> listener) {
    return UsatContentSidecarKt.loadLeagueFavorites(navId, cachePolicy, listener);
  }

  /**
   * Same shape as loadLeaguesInternal, including the stale Call that is built only under
   * staleReadOnError().
   */
  static CancelableRequest loadLeagueFavoritesInternal(final String navId, final CachePolicy cachePolicy,
                                                       final ContentRetrievalListener<LeagueFavorites> listener) {
    final Call<LeagueFavorites> call = getUsatContentService().loadLeagueFavorites(navId, cachePolicy.getRequestHeaders(0L));
    final Call<LeagueFavorites> staleResponse = cachePolicy.staleReadOnError() ? getUsatContentService().getLeagueFavorites(navId) : null;

    // 29 * 60000 = 1740000. This is the longest duration in this class, and only team tags share
    // it.
    return new BasicBuilder<>(navId, LeagueFavorites.class, call)
            .withCaching(cachePolicy, 29 * 60000L, staleResponse)
            .withListener(listener)
            .build()
            .submit();
  }

  public static CancelableRequest loadTeamTag(final String navId, final CachePolicy cachePolicy, final ContentRetrievalListener<TopicTag> listener) {
    return UsatContentSidecarKt.loadTeamTag(navId, cachePolicy, listener);
  }

  /**
   * Mirrors the league favorites loader for TopicTag, with the same conditional stale Call and the
   * same 29 * 60000 duration.
   */
  static CancelableRequest loadTeamTagInternal(final String navId, final CachePolicy cachePolicy, final ContentRetrievalListener<TopicTag> listener) {
    final Call<TopicTag> call = getUsatContentService().loadTeamTag(navId, cachePolicy.getRequestHeaders(0L));
    final Call<TopicTag> staleResponse = cachePolicy.staleReadOnError() ? getUsatContentService().getTeamTag(navId) : null;

    return new BasicBuilder<>(navId, TopicTag.class, call)
            .withCaching(cachePolicy, 29 * 60000L, staleResponse)
            .withListener(listener)
            .build()
            .submit();
  }

  public static CancelableRequest loadWeatherCurrentConditions(
          final String geoCode,
          final CachePolicy cachePolicy,
          final ContentRetrievalListener<CurrentConditions[]> listener) {
    return UsatContentSidecarKt.loadWeatherCurrentConditions(geoCode, cachePolicy, listener);
  }

  /**
   * Weather loaders key the request by geoCode rather than a navId. Like native scores, they
   * always pass their get* Call to withCaching, whatever the policy.
   */
  static CancelableRequest loadWeatherCurrentConditionsInternal(
          final String geoCode,
          final CachePolicy cachePolicy,
          final ContentRetrievalListener<CurrentConditions[]> listener) {
    // The service returns an array, so the builder is given CurrentConditions[].class and the
    // listener receives the whole array.
    final Call<CurrentConditions[]> call = getUsatContentService().loadCurrentConditionsArray(geoCode, cachePolicy.getRequestHeaders(0L));

    return new BasicBuilder<>(geoCode, CurrentConditions[].class, call)
            .withCaching(cachePolicy, 300000L /*duration*/, getUsatContentService().getCurrentConditionsArray(geoCode))
            .withListener(listener)
            .build()
            .submit();
  }

  /**
   * Synchronous cache lookup with no network request. It uses the same key, array class and
   * getCurrentConditionsArray Call as the loader above. What it returns when nothing is cached is
   * up to ContentRetriever.
   */
  public static CurrentConditions[] getWeatherCurrentConditions(final String geoCode) {
    return ContentRetriever.getCachedObject(geoCode, CurrentConditions[].class, getUsatContentService().getCurrentConditionsArray(geoCode));
  }

  public static CancelableRequest loadWeatherRadarImages(
          final String geoCode,
          final CachePolicy cachePolicy,
          final ContentRetrievalListener<RadarImages> listener) {
    return UsatContentSidecarKt.loadWeatherRadarImages(geoCode, cachePolicy, listener);
  }

  /**
   * Identical to the current conditions loader except for the service methods and the RadarImages
   * type.
   */
  static CancelableRequest loadWeatherRadarImagesInternal(
          final String geoCode,
          final CachePolicy cachePolicy,
          final ContentRetrievalListener<RadarImages> listener) {
    final Call<RadarImages> call = getUsatContentService().loadRadarImages(geoCode, cachePolicy.getRequestHeaders(0L));

    return new BasicBuilder<>(geoCode, RadarImages.class, call)
            .withCaching(cachePolicy, 300000L /*duration*/, getUsatContentService().getRadarImages(geoCode))
            .withListener(listener)
            .build()
            .submit();
  }

  /**
   * Reads radar images for geoCode from the cache, using the same key, type and get* Call as the
   * loader.
   */
  public static RadarImages getWeatherRadarImages(final String geoCode) {
    return ContentRetriever.getCachedObject(geoCode, RadarImages.class, getUsatContentService().getRadarImages(geoCode));
  }

  public static CancelableRequest loadWeatherHourlyForecasts(
          final String geoCode,
          final CachePolicy cachePolicy,
          final ContentRetrievalListener<HourlyForecast[]> listener) {
    return UsatContentSidecarKt.loadWeatherHourlyForecasts(geoCode, cachePolicy, listener);
  }

  static CancelableRequest loadWeatherHourlyForecastsInternal(
          final String geoCode,
          final CachePolicy cachePolicy,
          final ContentRetrievalListener<HourlyForecast[]> listener) {
    final Call<HourlyForecast[]> call = getUsatContentService().loadHourlyForecastArray(geoCode, cachePolicy.getRequestHeaders(0L));

    return new BasicBuilder<>(geoCode, HourlyForecast[].class, call)
            .withCaching(cachePolicy, 300000L /*duration*/, getUsatContentService().getHourlyForecastArray(geoCode))
            .withListener(listener)
            .build()
            .submit();
  }

  /**
   * Returns hourly forecasts straight from the cache as an array rather than through a listener.
   */
  public static HourlyForecast[] getWeatherHourlyForecasts(final String geoCode) {
    return ContentRetriever.getCachedObject(geoCode, HourlyForecast[].class, getUsatContentService().getHourlyForecastArray(geoCode));
  }

  public static CancelableRequest loadWeatherDailyForecasts(
          final String geoCode,
          final CachePolicy cachePolicy,
          final ContentRetrievalListener<DailyForecasts> listener) {
    return UsatContentSidecarKt.loadWeatherDailyForecasts(geoCode, cachePolicy, listener);
  }

  /**
   * Daily forecasts come back as a single DailyForecasts object, unlike the array types used for
   * current conditions and hourly forecasts.
   */
  static CancelableRequest loadWeatherDailyForecastsInternal(
          final String geoCode,
          final CachePolicy cachePolicy,
          final ContentRetrievalListener<DailyForecasts> listener) {
    final Call<DailyForecasts> call = getUsatContentService().loadDailyForecasts(geoCode, cachePolicy.getRequestHeaders(0L));

    return new BasicBuilder<>(geoCode, DailyForecasts.class, call)
            .withCaching(cachePolicy, 300000L /*duration*/, getUsatContentService().getDailyForecasts(geoCode))
            .withListener(listener)
            .build()
            .submit();
  }

  public static DailyForecasts getWeatherDailyForecasts(final String geoCode) {
    return ContentRetriever.getCachedObject(geoCode, DailyForecasts.class, getUsatContentService().getDailyForecasts(geoCode));
  }

  public static CancelableRequest loadWeatherSearchResults(
          final String navId,
          final ContentRetrievalListener<Location[]> listener) {
    return UsatContentSidecarKt.loadWeatherSearchResults(navId, listener);
  }

  /**
   * Location search takes no CachePolicy from the caller. It always uses CachePolicy.UNCACHED,
   * both for the request headers and for withCaching.
   */
  static CancelableRequest loadWeatherSearchResultsInternal(
          final String navId,
          final ContentRetrievalListener<Location[]> listener) {
    final Call<Location[]> call = getUsatContentService().loadLocationArray(navId, CachePolicy.UNCACHED.getRequestHeaders(0L));

    // This withCaching overload gets no second Call, unlike the other loaders. The class also has
    // no getter that reads search results from the cache.
    return new BasicBuilder<>(navId, Location[].class, call)
            .withCaching(CachePolicy.UNCACHED, 300000L /*duration*/)
            .withListener(listener)
            .build()
            .submit();
  }

  public static CancelableRequest loadCoachesPoll(
          final String navId,
          final ContentRetrievalListener<CoachesPoll> listener) {
    return UsatContentSidecarKt.loadCoachesPoll(navId, listener);
  }

  /**
   * The coaches poll also fixes its policy, here CachePolicy.STRICT_FRESHNESS. It still passes the
   * getCoachesPoll Call to withCaching along with a duration of 300000.
   */
  static CancelableRequest loadCoachesPollInternal(
          final String navId,
          final ContentRetrievalListener<CoachesPoll> listener) {
    final Call<CoachesPoll> call = getUsatContentService().loadCoachesPoll(navId, CachePolicy.STRICT_FRESHNESS.getRequestHeaders(0L));

    return new BasicBuilder<>(navId, CoachesPoll.class, call)
            .withCaching(CachePolicy.STRICT_FRESHNESS, 300000L /*duration*/, getUsatContentService().getCoachesPoll(navId))
            .withListener(listener)
            .build()
            .submit();
  }
}
