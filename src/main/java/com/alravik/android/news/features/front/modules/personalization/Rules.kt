/*
 * Decides which personalized front modules to show by turning each enabled entry of the app
 * configuration's personalized module list into a PersonalizeModuleConfig, or dropping it.
 * getCurrentPersonalizedModules opens the default Realm, takes the latest session id, and passes
 * each config to getActiveModule. getActiveModule applies a rule per module type: consumed
 * PageView counts or PerSessionTracking sums over a window of recent sessions, followed topics
 * from preferences, a remote config flag, or nearby publications from getNearbyLocalProperties.
 * getBecauseYouReadTopic supplies the most-read unfollowed tag. The helpers that take a Realm must
 * be called while that instance is open.
 */
package com.alravik.android.news.features.front.modules.personalization

import android.content.Context
import android.location.Location

import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.configuration.entities.PersonalizedModuleConfig
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.defaultContentTypes
import com.alravik.android.content.news.articles.defaultSiteCode
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters
import com.alravik.android.euclid_repository.tracking.models.PageView
import com.alravik.android.euclid_repository.tracking.models.PerSessionTracking
import com.alravik.android.euclid_repository.tracking.models.Session
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.RemoteConfig
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import com.alravik.android.news.features.configuration.impl.PersonalizeModuleConfig
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.utils.NavigationTransformer
import com.google.android.gms.common.util.CollectionUtils

import io.realm.Realm

fun isAdFreeInlineModuleActive(context: Context): Boolean {
    return false
}

fun isEnhancedFeedbackInline(context: Context): Boolean {
    return true
}

/**
 * Returns the chosen modules in configured order. max is only tested for being positive, so zero
 * or less gives an empty list; it does not limit how many modules are returned.
 */
fun getCurrentPersonalizedModules(context: Context, navModule: NavModule, max: Int): List<PersonalizeModuleConfig> {
    val modules = ArrayList<PersonalizeModuleConfig>()

    if (max > 0) {
        try {
            // use closes the Realm when the block ends, including when an exception is thrown.
            Realm.getDefaultInstance().use { realm ->
                val currentSessionId = getCurrentSessionId(realm)
                for (config in ApplicationConfiguration.getAppConfig(context).personalizedModuleConfigs) {
                    if (config.enabled) {
                        getActiveModule(context, navModule, realm, currentSessionId, config)?.let { module ->
                            if (FrontUtilities.isForYouFront(navModule) || module.type == PersonalizeModuleType.YOUR_TOPICS) {
                                module.closeable = false
                            }
                            modules.add(module)
                        }
                    }
                }
            }
        } catch (ex: IllegalStateException) {
            // Realm unavailable; return the modules collected so far
        }
    }

    return modules
}

/**
 * Returns the id of the last Session in the query result, or 0 when there are no sessions. For
 * example, sessions returned as 1, 2, 3 give 3. The Long id is narrowed to Int.
 */
fun getCurrentSessionId(realm: Realm): Int {
    var currentSessionId = 0
    if (!realm.where(Session::class.java).findAll().isEmpty()) {
        val sessionList = realm.where(Session::class.java).findAll()
        // size - 1 is the last index, and the emptiness check above guarantees it is at least 0.
        val lastSession = sessionList.get(sessionList.toTypedArray().size - 1)
        if (lastSession != null) {
            currentSessionId = lastSession.id.toInt()
        }
    }
    return currentSessionId
}

/**
 * Returns the module to show, or null. RECOMMENDED_FOR_YOU and SPORTSPLUS_HEADLINES return from
 * inside the when. Every other type reaches the final check, which needs active plus either a url
 * or both a module name and search parameters.
 */
fun getActiveModule(context: Context, navModule: NavModule, realm: Realm, currentSessionId: Int, moduleConfig: PersonalizedModuleConfig): PersonalizeModuleConfig? {

    if (moduleConfig.type == PersonalizeModuleType.AD_FREE_INLINE) return null

    if (moduleConfig.enabled) {
        var active = false
        var url: String? = null
        var topic: FollowedTopic? = null
        var moduleName: String? = null
        var searchParameters: SearchParameters? = null
        var contentsNavModule: NavModule? = null

        when (moduleConfig.type) {
            PersonalizeModuleType.BECAUSE_YOU_READ -> {
                topic = getBecauseYouReadTopic(context, realm, currentSessionId, moduleConfig)
                // This module is shown only while the recommended-for-you flag is off, and
                // RECOMMENDED_FOR_YOU only while it is on, so the flag picks one of the two.
                active = topic != null && !RemoteConfig.showRecommendedForYouModule
                if (active) {
                    moduleName = "asset_by_tag_id"
                    // The empty-string fallback for the tag id cannot be reached, because active
                    // requires a non-null topic.
                    searchParameters = SearchParameters(
                        contentTypes = listOf(Content.ContentType.TEXT.getCanonicalName()),
                        tagIds = mutableListOf(topic?.id ?: ""),
                        pageSize = 20,
                        siteCodes = listOf(defaultSiteCode)
                    )
                }
            }
            // Always active. With no followed topics the tag id list is empty, but the module is
            // still returned.
            PersonalizeModuleType.YOUR_TOPICS -> {
                active = true
                val tagIds: MutableList<String> = ArrayList()
                for (topicObject in PreferencesManager.getFollowedTopicsList(context)) {
                    tagIds.add(topicObject.id)
                }
                moduleName = "asset_by_tag_id"
                // pageSize falls back to 40 when the app configuration is null.
                searchParameters = SearchParameters(
                    tagIds = tagIds,
                    pageSize = ApplicationConfiguration.getAppConfig(context)?.numFollowTopicResultsToDisplay ?: 40,
                    contentTypes = defaultContentTypes,
                    siteCodes = CollectionUtils.listOf(defaultSiteCode)
                )
            }
            // Builds the module directly with no query, topic or url and skips the activity check,
            // so it depends only on the remote flag.
            PersonalizeModuleType.RECOMMENDED_FOR_YOU -> return if (RemoteConfig.showRecommendedForYouModule) {
                PersonalizeModuleConfig(
                    PersonalizeModuleType.RECOMMENDED_FOR_YOU,
                    moduleConfig.title,
                    null,
                    true,
                    moduleConfig.analyticsTag,
                    null,
                    null,
                    null,
                    moduleConfig.contentType,
                    false,
                    moduleConfig.count,
                    moduleConfig.fallbackTopics,
                    null,
                    false,
                    moduleConfig.premiumOnly
                )
            } else {
                null
            }
            PersonalizeModuleType.NEWS_NEAR_YOU -> {
                active = true
                // moduleConfig.enabled is already true inside this branch, so the nearby lookup
                // always runs.
                val nearbyLocalProperties: List<LocalProperty> = if (moduleConfig.enabled) {
                    getNearbyLocalProperties(context)
                } else {
                    emptyList()
                }

                moduleName = "asset_recent_by_site"
                // If no nearby publication qualifies, siteCodes is empty, yet the module stays
                // active because moduleName and searchParameters are both set.
                searchParameters = SearchParameters(
                    contentTypes = listOf(Content.ContentType.TEXT.getCanonicalName()),
                    siteCodes = nearbyLocalProperties.map { it.siteCode },
                    pageSize = 20
                )
            }
            // Returned whenever enabled, with no reading-history check.
            PersonalizeModuleType.SPORTSPLUS_HEADLINES -> return PersonalizeModuleConfig(
                PersonalizeModuleType.SPORTSPLUS_HEADLINES,
                moduleConfig.title,
                null,
                false,
                moduleConfig.analyticsTag,
                null,
                null,
                null,
                moduleConfig.contentType,
                true,
                moduleConfig.count,
                moduleConfig.fallbackTopics,
                null,
                false)
            else -> {
                // Picks the view-all front: the video index for VIDEO, the photo gallery index for
                // PHOTOS, popular otherwise. The navigation is loaded again from the nav_config
                // raw resource on each call.
                when(moduleConfig.contentType) {
                    Content.ContentType.VIDEO -> contentsNavModule = NewsContent.getNavigation(context, R.raw.nav_config, NavigationTransformer()).getFirstModuleOfType(NavModule.NavType.VIDEOINDEX)
                    Content.ContentType.PHOTOS -> contentsNavModule = NewsContent.getNavigation(context, R.raw.nav_config, NavigationTransformer()).getFirstModuleOfType(NavModule.NavType.PHOTOGALLERYINDEX)
                    else -> {
                        contentsNavModule = NewsContent.getNavigation(context, R.raw.nav_config, NavigationTransformer()).getFirstModuleOfType(NavModule.NavType.POPULAR)
                    }
                }
                if (contentsNavModule != null) {
                    // Realm between is inclusive. With current session 10 and sessionCount 3,
                    // sessions 7 to 10 are counted; with count 5, at least five consumed views of
                    // pageViewType are needed.
                    active = if (moduleConfig.pageViewType != null) {
                        realm.where(PageView::class.java)
                            .between("session", currentSessionId - moduleConfig.sessionCount, currentSessionId)
                            .equalTo("contentType", moduleConfig.pageViewType)
                            .equalTo("consumed", true)
                            .count() >= moduleConfig.count
                    } else {
                        false
                    }
                    // When set, this replaces the page view result: the attribute is summed over
                    // the same session window and compared with count.
                    if (moduleConfig.perSessionAttribute != null) {
                        active = realm.where(PerSessionTracking::class.java)
                            .between("session", currentSessionId - moduleConfig.sessionCount, currentSessionId)
                            .sum(moduleConfig.perSessionAttribute).toInt() >= moduleConfig.count
                    }
                    if (moduleConfig.contentType === Content.ContentType.VIDEO) {
                        PreferencesManager.getPersonalizeVideo(context)
                    }
                    if (moduleConfig.contentType === Content.ContentType.PHOTOS) {
                        PreferencesManager.getPersonalizePhoto(context)
                    }
                    // The For You front always shows these modules
                    if (FrontUtilities.isForYouFront(navModule)) { active = true }
                    // A non-null empty url is what lets these types pass the final check, since
                    // they set no module name or search parameters.
                    url = ""
                }
            }
        }

        // For the default types, a missing contentsNavModule leaves url and moduleName null, so
        // null is returned.
        if (active && (url != null || (moduleName != null && searchParameters != null))) {
            return PersonalizeModuleConfig(moduleConfig.type, moduleConfig.title, url, true,
                moduleConfig.analyticsTag, topic, moduleName, searchParameters,
                moduleConfig.contentType,
                count = null,
                fallbackTopics = null,
                sectionLink = moduleConfig.sectionLink,
                numberedCards = moduleConfig.numberedCards,
                premiumOnly = moduleConfig.premiumOnly,
                viewAllFront = contentsNavModule)
        }
    }
    return null
}

/**
 * Returns the primary tag read most often in consumed page views within the session window,
 * excluding followed topics. It is returned only if its view count reaches moduleConfig.count.
 */
fun getBecauseYouReadTopic(context: Context, realm: Realm, currentSessionId: Int, moduleConfig: PersonalizedModuleConfig): FollowedTopic? {
    val pageViews = realm.where(PageView::class.java)
        .between("session", currentSessionId - moduleConfig.sessionCount, currentSessionId)
        .equalTo("contentType", moduleConfig.pageViewType)
        .equalTo("consumed", true)
        .findAll()
    // distinct keeps one PageView per primaryTagId. Each followed topic id is then removed by a
    // further query on the previous result.
    var topicResults = pageViews.where().distinct("primaryTagId").findAll()
    for (topic in PreferencesManager.getFollowedTopicsList(context)) {
        topicResults = topicResults.where().notEqualTo("primaryTagId", topic.id).findAll()
    }
    var maxArticles = 0
    var maxTopic: FollowedTopic? = null
    for (topicResult in topicResults) {
        // Uses a strict comparison, so ties keep the tag met first. Tags A and B with 3 views each
        // and a count of 3 return A.
        if (pageViews.where().equalTo("primaryTagId", topicResult.primaryTagId).findAll().size > maxArticles) {
            maxArticles = pageViews.where().equalTo("primaryTagId", topicResult.primaryTagId).findAll().size
            // Null tag id or name become empty strings.
            maxTopic = FollowedTopic(topicResult.primaryTagId.orEmpty(), topicResult.primaryTagName.orEmpty(), 0)
        }
    }
    PreferencesManager.getPersonalizeText(context)

    // With no remaining tags, maxTopic is null, so null is returned even when count is 0 or less.
    return if (maxArticles >= moduleConfig.count) {
        maxTopic
    } else {
        null
    }
}

/** Get a list of the nearest valid recommended publications based on configured parameters */
fun getNearbyLocalProperties(context: Context): List<LocalProperty> {
    val validLocalProperties: ArrayList<LocalProperty> = ArrayList()

    val localProps = LocalPropertiesConfiguration.getLocalPropsConfig(context)
    val app = ApplicationConfiguration.getAppConfig(context)

    // Needs exactly two values, latitude then longitude. Otherwise the result is empty.
    val latLong = PreferencesManager.getLastKnownLatLongDecoded(context)
    val recommendedPubs = PreferencesManager.getSelectedPublicationsList(context)
    val currentSiteCode = ApplicationConfiguration.getAppConfig(context.applicationContext).siteCode

    if (latLong != null && latLong.size == 2) {
        // A single neighbor Location is reused for every property. Both Location objects serve
        // only for distanceTo.
        val neighborLocation = Location("")
        val userLocation = Location("")
        userLocation.latitude = latLong[0]
        userLocation.longitude = latLong[1]
        // Float.MIN_VALUE is the smallest positive float, so a neighbor whose score is zero or
        // negative is never picked.
        var currentScore: Float = Float.MIN_VALUE
        // Configured radii are in miles; 1609.344 meters per mile, so 10 miles gives 16093.44 m.
        val maxLocalDistanceInMeters: Double = app.maxLocalContentRadius * 1609.344
        val preferredMaxLocalDistanceInMeters: Double = app.localContentRadius *
                1609.344
        var hasPreferredMatch = false
        for (neighbor in localProps.localProperties) {
            neighborLocation.latitude = neighbor.latitude
            neighborLocation.longitude = neighbor.longitude
            val distance: Double = userLocation.distanceTo(neighborLocation).toDouble()
            // Neighbors beyond the maximum radius are never considered.
            if (distance > maxLocalDistanceInMeters) continue
            if (recommendedPubs.any { pub -> pub.equals(neighbor.siteCode, ignoreCase = true) }) continue // Skip if in list of recommended pubs
            if (currentSiteCode.equals(neighbor.siteCode, ignoreCase = true)) continue // Skip if in current site configs
            if (localProps.getLocalPropertyBySiteCode(neighbor.siteCode) == null) continue // Skip if no site config exists

            // neighbor is a valid recommended publication based on location and site code, rank preferred neighbors if any
            if (distance < preferredMaxLocalDistanceInMeters) { // Check if neighbor is within preferred distance
                // The first neighbor inside the preferred radius clears any scored pick made
                // earlier. After that, every preferred neighbor is kept in configuration order and
                // scored neighbors are ignored.
                if (!hasPreferredMatch) {
                    validLocalProperties.clear() // Throw away previous trash
                    hasPreferredMatch = true
                }
                // Closer match inside of preferred distance is always more valuable than the trash outside of preferred distance
                validLocalProperties.add(neighbor)
            } else if (!hasPreferredMatch) { // Not in preference boundaries, compare against previous entries for overall rank score
                // Score is the margin inside the maximum radius times influence. With max 16093.44
                // m, distance 6093.44 m and influence 0.5, the score is 5000. Only the single
                // best-scoring neighbor with reach above 2 is kept.
                val overshotMeters: Double = maxLocalDistanceInMeters - distance
                val extraPoints: Double = overshotMeters * neighbor.influence
                if (extraPoints > currentScore) {
                    if (neighbor.reach > 2) { // Make sure neighbor is not super small before promoting it to user
                        currentScore = extraPoints.toFloat()
                        validLocalProperties.clear() // Get rid of previous pub
                        validLocalProperties.add(neighbor)
                    }
                }
            }
        }
    }

    // Holds all preferred-radius neighbors, or at most one scored neighbor, or nothing.
    return validLocalProperties
}
