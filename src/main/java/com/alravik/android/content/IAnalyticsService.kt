package com.alravik.android.content

import android.content.Context
import android.os.Bundle

import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist

import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Contract for all analytics calls made from content code. Most methods take a Context so
 * implementations can reach app state at call time. Default argument values declared here apply to
 * every implementation, and overriding methods cannot redeclare them.
 */
interface IAnalyticsService {
    fun setGaSubscriberStatus(context: Context)
    /**
     * Returns a Bundle, so callers should use the returned value rather than assume the passed-in
     * params were filled in place.
     */
    fun setContentParams(context: Context, content: Content, params: Bundle): Bundle
    /**
     * Same return contract as setContentParams: use the returned Bundle.
     */
    fun setVideoParams(video: Video, params: Bundle): Bundle
    fun adjustTrackVideoView(context: Context)
    fun initAdjust(context: Context)
    fun initFirebaseAnalytics(context: Context)
    fun getActivityScreenName(activity: String): String
    fun getActivityContentType(activity: String): String
    fun setCurrentTab(tabName: String)
    fun setIsGetFlow()
    /**
     * Pairs with setLoadMorePosition, keyed by the same id string.
     */
    fun getLoadMorePosition(id: String): Int
    fun setLoadMorePosition(id: String, position: Int)
    fun setScreenName(screenName: String)
    fun setContent(contentId: String?, contentProtectionState: String?)
    fun setGaOffsetHours(context: Context)
    fun setOriginatingFrontCardContext(isMedia: Boolean, isLarge: Boolean, isBoosted: Boolean)
    /**
     * This overload differs from the one taking a non-null Context: context may be null and
     * content defaults to null. A call that omits content and passes a non-null Context can match
     * both signatures, so check which one the compiler picks.
     */
    fun gaScreenView(context: Context?, content: Content? = null, originatingSection: String, singleUseScreenName: String, galleryIndex: Int?, contentType: String, cst: String, galleryTitle: String)
    fun setGaLoggedIn(context: Context, loggedIn: String)
    fun gaAdAdvisorySegment(context: Context, adAdvisorySegment: String)
    fun gaArticleSave(context: Context, content: Content)
    fun gaCatchUpModule(context: Context)
    fun gaDebug(context: Context, debug: String)
    fun gaDefaultHomeFront(context: Context, displayName: String)
    fun gaHearTheStoryExpanded(context: Context, content: Content)
    fun gaHearTheStoryStart(context: Context, content: Content, duration: Long)
    fun gaHearTheStoryStop(context: Context, content: Content, playerType: String, currentPosition: Long, duration: Long)
    fun gaInAppMessage(context: Context, messageText: String)
    fun gaLogin(context: Context, validation: String, failureReason: String)
    fun gaModuleAction(context: Context, module: String, action: String)
    fun gaModuleArticleTap(context: Context, module: String, content: Content)
    fun gaModuleDismiss(context: Context, module: String)
    fun gaModuleDownload(context: Context, module: String)
    fun gaModuleImpression(context: Context, module: String)
    fun gaModuleLogoTap(context: Context, content_tag_placement: String)
    fun gaModuleManageTap(context: Context)
    fun gaModuleMoreFrom(context: Context, module: String)
    fun gaModuleOptionToggle(context: Context, module: String, action: String)
    fun gaModuleSectionManage(context: Context, module: String)
    fun gaNavigateToSection(context: Context, section: String, subsection: String)
    fun gaNavigationTab(context: Context, tabSection: String)
    fun gaNewsletterSeeMore(context: Context, clickUrl: String)
    fun gaNewsletterSignup(context: Context, moduleName: String, newsletterName: String, validation: String, failureReason: String)
    fun gaNightModeInteraction(context: Context, nightModeInteraction: String)
    fun gaNotificationEditorial(context: Context, status: String, category: String)
    fun gaNotificationRecomendationImpression(context: Context, channel: String, messageText: String)
    fun gaNotificationRecomendationOptIn(context: Context, channel: String, messageText: String)
    fun gaNotificationTopic(context: Context, status: String, category: String)
    fun gaOfflineReadingInteraction(context: Context, interaction: String)
    fun gaPromotionClick(context: Context, sku: String, creativeName: String, creativeSlot: String)
    fun gaPromotionImpression(context: Context, sku: String, creativeName: String, creativeSlot: String)
    fun gaPublicationInteraction(context: Context, publicationAddOrRemove: String, publicationName: String)
    fun gaRegistration(context: Context, validation: String, failureReason: String)
    fun gaRoadblockBonus(context: Context)
    fun gaRoadblockInline(context: Context)
    fun gaRoadblockMetered(context: Context)
    fun gaRoadblockPremium(context: Context)
    fun gaRoadblockRegister(context: Context)
    fun gaRoadblockRegisterCreate(context: Context)
    fun gaRoadblockRegisterSignIn(context: Context)
    fun gaRoadblockRegisterSubscribe(context: Context)
    fun gaScoreOptions(context: Context)
    fun gaScreenAction(context: Context, action: String)
    /**
     * Non-null-context variant of gaScreenView with no content argument.
     */
    fun gaScreenView(context: Context, originatingSection: String, singleUseScreenName: String, galleryIndex: Int?, contentType: String, cst: String, galleryTitle: String)
    fun gaSearch(context: Context, searchTerm: String, label: String)
    fun gaSubscriptionClick(context: Context, sku: String, name: String, brand: String)
    fun gaSubscriptionImpression(context: Context, sku: String, name: String, brand: String, entryPoint: String, items: Array<Bundle>)
    /**
     * moduleName defaults to null, so callers may leave it out.
     */
    fun gaSuggestedTopics(context: Context, moduleName: String? = null)
    /**
     * moduleName defaults to null, as in gaSuggestedTopics.
     */
    fun gaTopicInteraction(context: Context, topicButtonLocation: String, topicFollowOrUnfollow: String, topicName: String, moduleName: String? = null)
    fun gaVideoAdSkip(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String)
    fun gaVideoAdStart(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String)
    fun gaVideoComplete(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String, videoMilestone: String)
    fun gaVideoMute(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String, muteAction: String)
    fun gaVideoPause(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String)
    fun gaVideoPlay(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String)
    fun gaVideoResize(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String)
    fun gaVideoResume(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String)
    fun gaVideoSeek(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String)
    /**
     * The only ad-free video event that carries completionPercent as a String plus secondsWatched
     * as a Long.
     */
    fun gaVideoTerminate(context: Context, video: Video, videoPlayStatus: String, videoAdName: String, videoType: String, videoSize: String, completionPercent: String, secondsWatched: Long)
    fun gaWeatherLocationModule(context: Context)
    fun setGaGupId(context: Context, gupId: String)
    /**
     * Takes and returns a Bundle. Callers should pass params through this before logging and use
     * the returned value.
     */
    fun gaParamMaxLengthCheck(params: Bundle): Bundle
    /**
     * data is a read-only Map, so callers may pass an immutable map.
     */
    fun kruxPageView(pageId: String, data: Map<String, Any>, context: Context, cst: String, url: String, contentType: String)
    fun setRoadblockName(roadblockName: String)
    fun kruxEvent(eventId: String, eventAttributes: Bundle)
    fun kruxShareEvent(context: Context, packageName: String)
    fun kruxAction(context: Context, action: String)
    fun revokeKruxConsent()
    fun grantKruxConsent()
    fun uaCustomEvent(context: Context, content: Content, contentId: String, eventName: String, alertMessage: String, alertId: String)
    /**
     * Takes and returns the duration as Strings, not numbers.
     */
    fun bucketVideoDuration(givenDuration: String): String
    fun trackScores(league: String, context: Context)
    fun trackCoachesPoll(league: String, context: Context)
    fun trackSubsectionsRibbonTap(section: String, subsection: String, context: Context)
    fun trackRecentSectionsRibbonTap(section: String, subsection: String, context: Context)
    fun trackNavSectionTap(section: String, subsection: String, context: Context)
    fun trackFront(pageName: String, isVideoPresent: Boolean, context: Context, cst : String?)
    /**
     * Overload of trackFront taking a NavModule. prefix may be null here but not in the
     * String-based overload.
     */
    fun trackFront(module: NavModule, prefix: String?, isVideoPresent: Boolean, context: Context, cst : String)
    fun trackMediaIndex(module: NavModule, context: Context, cst : String)
    fun trackFrontGallery(gallery: AssetGallery, originatingSection: String, page: Int, frontPosition: Int, prefix: String?, context: Context)
    fun track360Video(video: Video, frontPosition: Int, prefix: String?, originatingSection: String, publication: String, context: Context)
    fun trackFrontOembed(context: Context, frontName: String, position: Int, oembedId: String)
    fun trackSignInFailed(context: Context)
    fun trackSignInSuccess(userId: String, context: Context)
    fun trackSignOut(context: Context)
    fun trackFreeTrialModalAction(context: Context, status: String, isEligibleForRetarget: Boolean, isLocal: Boolean)
    fun trackSubscribeFailed(context: Context)
    fun trackSubscribeClickedEvent(location: String, sku: String, context: Context)
    fun trackSubscribePremiumClickedEvent(sku: String, context: Context)

    fun trackSubscribeSuccess(context: Context, sku: String)

    fun trackSignInClickedEvent(location: String, context: Context)
    fun trackLoginMenu(context: Context)
    fun trackVideoFromPlaylist(context: Context, playlist: VideoPlaylist, video: Video?)
    fun trackArticleRecircClicked(context: Context, assetId: String, position: Int)
    /**
     * Three trackArticle overloads each add parameters: assetPosition, then status and
     * contentType, all nullable. Keep all implementations consistent when adding fields.
     */
    fun trackArticle(article: Article, prefix: String, publication: String, originatingSection: String, position: Int, context: Context)
    fun trackArticle(article: Article, prefix: String, publication: String, originatingSection: String, position: Int, assetPosition: String?, context: Context)
    fun trackArticle(article: Article, prefix: String, publication: String, originatingSection: String, position: Int, assetPosition: String?, status: String?, contentType: String?, context: Context)
    /**
     * isVerticalGallery defaults to false but sits before required parameters, so callers must use
     * named arguments to skip it.
     */
    fun trackGallery(assetGallery: AssetGallery, isVerticalGallery: Boolean = false, isArticleGallery: Boolean, isInlineFront: Boolean, originatingSection: String, page: Int, frontPosition: Int, prefix: String?, publication: String, context: Context, personalizeModuleAssetPosition: String?, isInlineGallery: Boolean)
    fun trackInlineGallery(assetGallery: AssetGallery, originatingSection: String, page: Int, frontPosition: Int, context: Context)
    fun trackInlineGalleryFront(assetGallery: AssetGallery, originatingSection: String, page: Int, frontPosition: Int, context: Context)
    fun trackPhoto(url: String, context: Context, image: Image, prefix: String, galleryTitle: String)
    fun trackPushAlertAction(alertContentId: String, assetContentId: String, title: String, isTopicNotification: Boolean, actionName: String, context: Context, category: String)
    /**
     * isTopicNotification is nullable here but non-null in trackPushAlertAction.
     */
    fun trackPushAlertTap(alertContentId: String, assetContentId: String, title: String, isTopicNotification: Boolean?, context: Context, category: String)
    fun trackAction(action: String, context: Context)
    /**
     * contextData defaults to null. Kotlin resolves trackAction(action, context) to the
     * two-parameter overload above, never to this one, because a candidate that needs no defaults
     * wins. Pass contextData explicitly to reach this method.
     */
    fun trackAction(action: String, context: Context, contextData: HashMap<String, String>? = null)
    fun trackNearbyNewsMoreStoriesOpen(context: Context)
    fun trackNearbyNewsMoreStoriesArticle(context: Context)
    fun trackNearbyNewsMoreStoriesDownload(context: Context)
    /**
     * publicationNames is vararg, so a call may pass zero names.
     */
    fun trackLocalPublicationSelected(context: Context, vararg publicationNames: String)
    fun trackLocalPublicationRemoved(context: Context, publicationName: String)
    fun trackLocalPromoSelected(context: Context)
    fun trackLocalPromoClosed(context: Context)
    fun trackLandingPageContent(content: Content, originatingSection: String, context: Context)
    fun trackLandingPage360Video(video: Video, originatingSection: String, context: Context)
    fun trackLandingPageVideo(video: Video, originatingSection: String, context: Context)
    fun trackLandingPageVideoPlaylist(videoPlaylist: VideoPlaylist, originatingSection: String, context: Context)
    fun trackLandingPageGallery(assetGallery: AssetGallery, originatingSection: String, page: Int, context: Context)
    fun trackDevelopingBreakingNews(alertMessage: String, context: Context)
    fun trackLoadMore(context: Context, size: Int)
    fun trackContinuousLoadMore(context: Context, size: Int)
    fun trackViewLess(section: String, context: Context)
    fun trackViewMore(section: String, context: Context)

    /**
     * The video* methods mirror the gaVideo* methods but name the arguments playerStatus and
     * adName. videoComplete takes completionPercent where gaVideoComplete takes videoMilestone.
     */
    fun videoAdSkip(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String)
    fun videoAdStart(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String)
    fun videoComplete(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String, completionPercent: String)
    fun videoMute(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String, unmute: String)
    fun videoPause(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String)
    fun videoPlay(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String)
    fun videoResume(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String)
    fun videoSeek(context: Context, video: Video, playerStatus: String, adName: String, videoType: String, videoSize: String)

    fun debug(context: Context, debugMessage: String)
    fun resetAdjustDurationTracking(context: Context)
    fun trackTopCarouselSwipe(slot: Int, context: Context)
    fun gaAdjustCampaignId(context: Context)

    fun trackGenericEvent(tag: String, context: Context)
    /**
     * useVarsForOmniture is a per-call switch on how attr is reported. LinkedHashMap keeps the
     * insertion order of attr.
     */
    fun trackGenericEvent(tag: String, attr: LinkedHashMap<String, String>, useVarsForOmniture: Boolean, context: Context)

    fun trackGallerySwipe(direction: String, context: Context)
    fun trackOfflineReadingStart(context: Context)
    fun trackOfflineReadingCancel(context: Context)
    fun trackPaidTrialSubmit(context: Context)
    fun trackTopicLandingPage(context: Context)
    fun trackWeather(screen: String, context: Context)
    fun trackSettingsNightmode(on: Boolean, context: Context)
    /**
     * screen may be null.
     */
    fun trackSettings(screen: String?, context: Context)
    fun trackSearchScreen(context: Context, searchQuery: String, contentResults: Int, sectionResults: Int)

    fun trackOfflineReadingStartOnLaunch(context: Context)
    fun trackOfflineReadingStartOnLaunchTurnedOn(context: Context)
    fun trackOfflineReadingStartOnLaunchTurnedOff(context: Context)
    fun resetAdjustCrosswordDurationTracking(context: Context)
    fun trackAdjustEvent(context: Context, resId: Int)
    fun trackSubscriptionDuration(context: Context)
    /**
     * completionPercent is an Int here, unlike the String used by the video event methods.
     */
    fun trackVideoCompletion(completionPercent: Int, title: String, id: Long, context: Context)
    fun trackBigStoryArticle(context: Context, position: Int)
    fun trackInAppBrowserEvent(section: String, context: Context)

    fun trackAdFreeDialogAction(context: Context, status: String)
    fun trackAdFreeModalAction(context: Context, status: String)
    fun trackAdFreeToastAction(context: Context, status: String, contentType: String, count: Int)
}
