/*
 * Turns a tapped push alert into the right screen and then closes itself. Static factory methods
 * pack alert data into intent extras. onCreate either forwards a wrapped PendingIntent or reads
 * those extras and picks one route by fixed precedence: deep link, manage topics, my topics,
 * topic, associated URL, and finally article. The article route loads content through
 * StandaloneNewsRetriever, which calls back into directContent to open a promo or standalone news
 * screen. Every route logs analytics, starts its target and finishes this activity, so the
 * receiver never stays on the back stack itself.
 */
package com.alravik.android.news.features.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.features.base.ContentActivity;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils;
import com.alravik.android.news.features.base.utils.UtilNews;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.deeplinks.ActivityDeepLink;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.news.features.promo_detail.ActivityPromo;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.news.features.topic_front.ActivityTopic;

import java.lang.ref.WeakReference;

import static com.alravik.android.utils.StringTags.ALERT_ACTION_IS_DELETE;
import static com.alravik.android.utils.StringTags.ALERT_CATEGORY;
import static com.alravik.android.utils.StringTags.ALERT_DESCRIPTION;
import static com.alravik.android.utils.StringTags.ALERT_EVENT_IS_ACTION;
import static com.alravik.android.utils.StringTags.ALERT_ID;
import static com.alravik.android.utils.StringTags.ALERT_IS_TOPICS_TYPE;
import static com.alravik.android.utils.StringTags.ALERT_MANAGE_TOPICS_TAG;
import static com.alravik.android.utils.StringTags.ALERT_MY_TOPICS_TAG;
import static com.alravik.android.utils.StringTags.ALERT_NOTIFICATION_ID;
import static com.alravik.android.utils.StringTags.ALERT_SEGMENT;
import static com.alravik.android.utils.StringTags.ALERT_TARGET_INTENT;
import static com.alravik.android.utils.StringTags.ALERT_TOPIC_DISPLAY_NAME;
import static com.alravik.android.utils.StringTags.ALERT_TOPIC_TAG;
import static com.alravik.android.utils.StringTags.ALERT_UA_BUNDLE;
import static com.alravik.android.utils.StringTags.ARTICLE_ID;
import static com.alravik.android.utils.StringTags.ASSOCIATED_URL;
import static com.alravik.android.utils.StringTags.DEEP_LINK;

/**
 * Handles dispatching content from the push alert. If the alert has a news asset then a standalone
 * asset intent will be launched. If not just launch normally.
 */
public class ActivityPushAlertReceiver extends ContentActivity {
  /**
   * Extra key, and also the value stored under INTENT_TYPE_TAG, that marks an intent as built by
   * one of these factories.
   */
  public static final String FROM_PUSH_ALERT = "ActivityPushAlertReceiver" + "from_push_alert";
  public static final String INTENT_TYPE_TAG = "intent_type_tag";
  /**
   * The fields below are filled from extras in onCreate and read later by directContent and the
   * show methods, so onCreate must run first.
   */
  private String alertMessage;
  private String alertId;
  private String alertDescription;
  /**
   * The "" start value is replaced by getStringExtra in onCreate, which yields null when the extra
   * is absent, so later code checks for both null and empty.
   */
  private String articleId = "";
  private boolean isTopicsType;
  private String associatedUrl;
  private String category = "";
  private String deepLinkUrl;
  private String segment;

  /**
   * Builds the plain article alert intent. FLAG_ACTIVITY_CLEAR_TOP means that if a receiver is
   * already in the task, the activities above it are cleared instead of stacking a new copy.
   */
  public static Intent getPushAlertContentIntent(Context context,
                                                 int notificationId,
                                                 String articleId,
                                                 String message,
                                                 String alertId,
                                                 String alertDescription,
                                                 String topicTag,
                                                 boolean isTopicsType,
                                                 String category) {
    Intent i = new Intent(context, ActivityPushAlertReceiver.class);
    i.putExtra(FROM_PUSH_ALERT, true);
    i.putExtra(ALERT_NOTIFICATION_ID, notificationId);
    i.putExtra(ARTICLE_ID, articleId);
    i.putExtra("com.urbanairship.push.ALERT", message);
    i.putExtra(ALERT_ID, alertId);
    i.putExtra(ALERT_DESCRIPTION, alertDescription);
    i.putExtra(ALERT_TOPIC_TAG, topicTag);
    i.putExtra(ALERT_IS_TOPICS_TYPE, isTopicsType);
    i.putExtra(ALERT_CATEGORY, category);
    i.putExtra(INTENT_TYPE_TAG, FROM_PUSH_ALERT);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return i;
  }

  /**
   * Same extras as getPushAlertContentIntent plus associated URL, segment and deep link. A
   * non-null deep link overrides every other route in onCreate, and the URL is used only while the
   * article id is null or empty.
   */
  public static Intent getPushAlertAssociatedUrlIntent(Context context,
                                                       int notificationId,
                                                       String articleId,
                                                       String message,
                                                       String alertId,
                                                       String alertDescription,
                                                       String topicTag,
                                                       boolean isTopicsType,
                                                       String associatedUrl,
                                                       String category,
                                                       String segment,
                                                       String deepLink) {
    Intent i = new Intent(context, ActivityPushAlertReceiver.class);
    i.putExtra(FROM_PUSH_ALERT, true);
    i.putExtra(ALERT_NOTIFICATION_ID, notificationId);
    i.putExtra(ARTICLE_ID, articleId);
    i.putExtra("com.urbanairship.push.ALERT", message);
    i.putExtra(ALERT_ID, alertId);
    i.putExtra(ALERT_DESCRIPTION, alertDescription);
    i.putExtra(ALERT_TOPIC_TAG, topicTag);
    i.putExtra(ALERT_IS_TOPICS_TYPE, isTopicsType);
    i.putExtra(ALERT_CATEGORY, category);
    i.putExtra(INTENT_TYPE_TAG, FROM_PUSH_ALERT);
    i.putExtra(ASSOCIATED_URL, associatedUrl);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.putExtra(ALERT_SEGMENT, segment);
    i.putExtra(DEEP_LINK, deepLink);
    return i;
  }

  /**
   * Carries no ARTICLE_ID extra, so articleId reads back as null and onCreate takes the topic
   * route, unless a deep link or a topics flag comes first.
   */
  public static Intent getPushAlertTopicIntent(Context context, String alertId, String message, String topic, String displayName) {
    Intent i = new Intent(context, ActivityPushAlertReceiver.class);
    i.putExtra(FROM_PUSH_ALERT, true);
    i.putExtra("com.urbanairship.push.ALERT", message);
    i.putExtra(ALERT_ID, alertId);
    i.putExtra(ALERT_TOPIC_TAG, topic);
    // Category is set to empty rather than left out, so the value passed on to analytics is "" and
    // not null.
    i.putExtra(ALERT_CATEGORY, "");
    i.putExtra(ALERT_TOPIC_DISPLAY_NAME, displayName);
    i.putExtra(INTENT_TYPE_TAG, FROM_PUSH_ALERT);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return i;
  }

  /**
   * The deleted flag travels under ALERT_EVENT_IS_ACTION and later picks the action-tracking call
   * over the tap-tracking call in showMyTopics.
   */
  public static Intent getPushAlertMyTopicsIntent(Context context, String alertId, String articleId, String message, boolean deleted) {
    Intent i = new Intent(context, ActivityPushAlertReceiver.class);
    i.putExtra(FROM_PUSH_ALERT, true);
    i.putExtra("com.urbanairship.push.ALERT", message);
    i.putExtra(ALERT_EVENT_IS_ACTION, deleted);
    i.putExtra(ALERT_ID, alertId);
    i.putExtra(ARTICLE_ID, articleId);
    i.putExtra(ALERT_CATEGORY, "");
    i.putExtra(ALERT_MY_TOPICS_TAG, true);
    i.putExtra(INTENT_TYPE_TAG, FROM_PUSH_ALERT);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return i;
  }

  /**
   * The manage-topics flag is checked before the my-topics flag in onCreate, so it wins when both
   * are set.
   */
  public static Intent getPushAlertManageTopicsIntent(Context context, String alertId, String articleId, String message) {
    Intent i = new Intent(context, ActivityPushAlertReceiver.class);
    i.putExtra(FROM_PUSH_ALERT, true);
    i.putExtra("com.urbanairship.push.ALERT", message);
    i.putExtra(ALERT_ID, alertId);
    i.putExtra(ARTICLE_ID, articleId);
    i.putExtra(ALERT_CATEGORY, "");
    i.putExtra(ALERT_MANAGE_TOPICS_TAG, true);
    i.putExtra(INTENT_TYPE_TAG, FROM_PUSH_ALERT);
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return i;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A wrapped PendingIntent takes priority. It is handed off with its delete flag, extra bundle
    // and notification id (0 if absent), and the return skips all extra parsing and routing below.
    PendingIntent alertIntent = getIntent().getParcelableExtra(ALERT_TARGET_INTENT);
    if (alertIntent != null) {
      NotificationReceiverKt.sendIntentAfterInitialization(this,
          alertIntent,
          getIntent().getBooleanExtra(ALERT_ACTION_IS_DELETE, false),
          getIntent().getBundleExtra(ALERT_UA_BUNDLE),
          getIntent().getIntExtra(ALERT_NOTIFICATION_ID, 0));
      return;
    }

    alertMessage = getIntent().getStringExtra("com.urbanairship.push.ALERT");
    alertId = getIntent().getStringExtra(ALERT_ID);
    alertDescription = getIntent().getStringExtra(ALERT_DESCRIPTION);
    articleId = getIntent().getStringExtra(ARTICLE_ID);
    isTopicsType = getIntent().getBooleanExtra(ALERT_IS_TOPICS_TYPE, false);
    associatedUrl = getIntent().getStringExtra(ASSOCIATED_URL);
    category = getIntent().getStringExtra(ALERT_CATEGORY);
    segment = getIntent().getStringExtra(ALERT_SEGMENT);
    // Default 0 when the extra is absent. The topic, my-topics and manage-topics factories never
    // set it.
    int notificationId = getIntent().getIntExtra(ALERT_NOTIFICATION_ID, 0);
    String topicId = getIntent().getStringExtra(ALERT_TOPIC_TAG);
    String topicName = getIntent().getStringExtra(ALERT_TOPIC_DISPLAY_NAME);
    boolean myTopics = getIntent().getBooleanExtra(ALERT_MY_TOPICS_TAG, false);
    boolean manageTopics = getIntent().getBooleanExtra(ALERT_MANAGE_TOPICS_TAG, false);
    boolean deleted = getIntent().getBooleanExtra(ALERT_EVENT_IS_ACTION, false);
    deepLinkUrl = getIntent().getStringExtra(DEEP_LINK);

    // Topic-related alerts dismiss the fixed notification id 42 rather than the alert's own
    // notificationId. Only the final article branch dismisses notificationId.
    if (manageTopics || myTopics || topicId != null)
      NotificationView.notificationDismissed(this, 42); //dismiss notification
    ApplicationConfiguration.getAppConfig(this);
    // Branch order sets precedence. For example, a topic intent with topic "x" and no article id
    // has deepLinkUrl null and both topic flags false. articleId is null and topicId is set, so it
    // reaches showTopic.
    if (deepLinkUrl != null) {
      AnalyticsUtility.uaCustomEvent(this, null, articleId, "notifications_push_launch", alertMessage, alertId);
      showDeepLink(deepLinkUrl);
    } else if (manageTopics) {
      AnalyticsUtility.uaCustomEvent(this, null, articleId, "notifications_push_launch", alertMessage, alertId);
      if (SportsPlusGupTopicUtils.hasAllowList(this))
        showMyTopics(alertId, true);
      else
        showManageTopics(alertId);
    } else if (myTopics && !SportsPlusGupTopicUtils.hasAllowList(this)) {
      AnalyticsUtility.uaCustomEvent(this, null, articleId, "notifications_push_launch", alertMessage, alertId);
      showMyTopics(alertId, deleted);
    } else if ((articleId == null || articleId.isEmpty()) && topicId != null) {
      AnalyticsUtility.uaCustomEvent(this, null, articleId, "notifications_push_launch", alertMessage, alertId);
      this.showTopic(alertId, topicId, topicName);
    } else if (associatedUrl != null && !associatedUrl.isEmpty() &&
        (articleId == null || articleId.isEmpty())) {

      AnalyticsUtility.uaCustomEvent(this, null, articleId, "notifications_push_launch", alertMessage, alertId);
      this.showAssociatedUrl(associatedUrl, segment);

    } else {
      NotificationView.notificationDismissed(this, notificationId);
      this.requestAsset(articleId);
    }

  }

  /**
   * The parsed URI goes to ActivityDeepLink, and the receiver finishes at once.
   */
  private void showDeepLink(String deepLink){
    Intent i = new Intent(this, ActivityDeepLink.class);
    i.setData(Uri.parse(deepLink));
    startActivity(i);
    finish();
  }

  @Override
  protected ActivityUpBehavior getActivityNavType() {
    return ActivityUpBehavior.CUSTOM;
  }

  @Override
  protected void onUpCustom() {

  }

  @Override
  protected Content getContent() {
    return null;
  }

  /**
   * Null or empty ids skip the network and go straight to the standalone screen with no content.
   * Otherwise the result or error reaches directContent through the retriever.
   */
  private void requestAsset(String asset) {
    if (asset == null || asset.isEmpty()) {
      directContent(null);
    } else {
      boolean isProduction = ApiEnvironmentManager.isProduction(getApplicationContext());
      // PREFER_FRESH asks the retriever for fresh content first. The production flag chooses which
      // API environment is queried.
      ContentApiKt.loadContent(isProduction, asset, ContentRetriever.CachePolicy.PREFER_FRESH, new StandaloneNewsRetriever(this));
      // The asset is recorded as read right after the load is requested, whether or not that load
      // later succeeds.
      UtilNews.rememberReadAsset(asset);
    }
  }

  /**
   * Shared end point for the article route, whether content loaded, failed or was skipped. Null
   * content always leads to the standalone news screen.
   */
  private void directContent(Content content) {
    PreferencesManager.hasEverStarted(getApplicationContext());
    AnalyticsUtility.uaCustomEvent(getApplicationContext(), null, null, "app_launch", null, null);
    // String concatenation with "" passes a String even when articleId is null, in which case the
    // text becomes "null".
    AnalyticsUtility.trackPushAlertTap(alertId, "" + articleId, alertMessage, isTopicsType, getApplicationContext(), category);
    AnalyticsUtility.uaCustomEvent(this, content, articleId, "notifications_push_launch", alertMessage, alertId);
    Intent intent;
    // Promo content is cast to Article, so any content reporting isPromo must be an Article at
    // runtime or this throws ClassCastException.
    if ((content != null) && content.isPromo()) {
      intent = ActivityPromo.getPromoArticleIntent(getApplicationContext(), (Article) content, currentModule.getAnalyticsTrackingName());
    } else {
      intent = ActivityStandaloneNews.getPushAlertIntent(getApplicationContext(), articleId, alertMessage, alertId, alertDescription);
    }

    // NEW_TASK with CLEAR_TOP opens the target in a task, clearing anything above an existing
    // copy, before the receiver finishes.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    finish();
  }

  /**
   * Logs a "managetopics" action and opens ManageFollowTopicsActivity. The alertId parameter
   * shadows the field with the same value.
   */
  private void showManageTopics(String alertId) {
    PreferencesManager.hasEverStarted(getApplicationContext());
    AnalyticsUtility.uaCustomEvent(getApplicationContext(), null, null, "app_launch", null, null);
    AnalyticsUtility.trackPushAlertAction(alertId, "" + articleId, alertMessage, true, "managetopics", getApplicationContext(), category);
    Intent intent = new Intent(ActivityPushAlertReceiver.this, ManageFollowTopicsActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Deleted alerts are logged as a "mytopics" action and others as a plain tap. Either way,
   * ActivityNavigation opens with ALERTS_TARGET set.
   */
  private void showMyTopics(String alertId, boolean deleted) {
    if (deleted)
      AnalyticsUtility.trackPushAlertAction(alertId, "" + articleId, alertMessage, true, "mytopics", getApplicationContext(), category);
    else
      AnalyticsUtility.trackPushAlertTap(alertId, "" + articleId, alertMessage, true, getApplicationContext(), category);
    PreferencesManager.hasEverStarted(getApplicationContext());
    AnalyticsUtility.uaCustomEvent(getApplicationContext(), null, null, "app_launch", null, null);
    Intent intent = new Intent(ActivityPushAlertReceiver.this, ActivityNavigation.class);
    intent.putExtra("ALERTS_TARGET", true);
    startActivity(intent);
    finish();
  }

  /**
   * Starts navigation first and the branded-content detail second, so the detail shows on top and
   * Back returns to navigation. The URL is reported in the article-id slot of the tap event.
   */
  private void showAssociatedUrl(String fetchUrl, String section) {
    PreferencesManager.hasEverStarted(getApplicationContext());
    AnalyticsUtility.uaCustomEvent(getApplicationContext(), null, null, "app_launch", null, null);
    AnalyticsUtility.trackPushAlertTap(alertId, fetchUrl, alertMessage, true, getApplicationContext(), category);
    Intent navIntent = new Intent(ActivityPushAlertReceiver.this, ActivityNavigation.class);
    startActivity(navIntent);
    Intent detailIntent = ActivityPromo.getBrandedContentLaunchIntent(this, fetchUrl, section);
    startActivity(detailIntent);
    finish();
  }

  /**
   * Opens the topic front for the given tag and display name. Either may be null if the extra was
   * missing.
   */
  private void showTopic(String alertId, String topicId, String topicDisplayName) {
    PreferencesManager.hasEverStarted(getApplicationContext());
    AnalyticsUtility.uaCustomEvent(getApplicationContext(), null, null, "app_launch", null, null);
    AnalyticsUtility.trackPushAlertTap(alertId, "" + articleId, alertMessage, true, getApplicationContext(), category);
    Intent topicIntent = ActivityTopic.getTopicTagIntent(this, topicId, topicDisplayName);
    topicIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(topicIntent);
    finish();
  }

  /**
   * Passes the loaded content back to the receiver activity, if it is still alive.
   */
  private static class StandaloneNewsRetriever implements ContentRetrievalListener<Content> {

    /**
     * A weak reference lets the activity be collected while the load is still pending. If it is
     * gone, the result is simply dropped.
     */
    private WeakReference<ActivityPushAlertReceiver> ref;

    StandaloneNewsRetriever(ActivityPushAlertReceiver context) {
      ref = new WeakReference<>(context);
    }

    /**
     * On success the loaded content is routed through directContent, which picks promo or
     * standalone from it.
     */
    @Override
    public void onResponse(Content content) {
      ActivityPushAlertReceiver context = ref.get();
      if (context == null) return;
      context.directContent(content);
    }

    @Override
    public void onError(final Exception e) {
      ActivityPushAlertReceiver context = ref.get();
      if (context == null) return;
      context.directContent(null);
    }
  }
}
