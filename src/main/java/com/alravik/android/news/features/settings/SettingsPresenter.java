/*
 * Builds the settings tree from the application config, stored preferences and subscription state,
 * and carries out what each tap needs. setView builds the top list, hands it to the view and opens
 * the target screen if one was set. setTarget must therefore be called before setView, because
 * both the target lookup and the test-options check read it there. Adapters report taps to
 * onElementClicked, which calls the view's listener method for that PrefType. The resolve* and
 * on*Changed methods then change the element, store the choice, or ask the view to open or launch
 * something. elements holds the top list. currentScreen holds the list last returned by
 * getPreferenceList, which getNotificationAdapterPosition searches.
 */
package com.alravik.android.news.features.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.configuration.entities.ForceUpgradeConfig;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.BuildConfig;
import com.alravik.android.news.R;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.settings.test_options.ActivityRemoteConfigQA;
import com.alravik.android.news.features.settings.test_options.ActivityTargetingQA;
import com.alravik.android.news.settings.ActivityDownloadAllArticles;
import com.alravik.android.news.settings.ActivityProfile;
import com.alravik.android.news.settings.ActivitySubscriptionSupport;
import com.alravik.android.news.settings.FaqActivity;
import com.alravik.android.news.settings.FeedbackActivity;
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection;
import com.alravik.android.news.settings.test_options.ActivityAppStateSetter;
import com.alravik.android.news.settings.test_options.ActivityLocationPicker;
import com.alravik.android.subscriptions.SubscriptionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the settings from the app config and the reader's state, and does what a tap on each
 * element asks of the {@link SettingsView}.
 */
public class SettingsPresenter {

    /** What the settings rows report; the view decides and tracks, then hands back to resolve*. */
    public interface SettingsClickListener {
        void onPreferenceItemClick(int index, PreferenceElement preferenceElement);

        void onCheckBoxPreferenceClicked(CheckBoxPreference element);

        void onSwitchPreferenceClicked(SwitchPreference element);

        void onListPreferenceClicked(ListPreference element, int index);

        void onEditTextPreferenceClicked(PreferenceElement preferenceElement, int itemIndex);

        void onActionItemClicked(ActionItem preferenceElement);

        void onActivityItemClicked(PreferenceElement preferenceElement);

        void onLawyereseItemClicked(PreferenceElement preferenceElement);

        void onTimePreferenceClicked(PreferenceElement preferenceElement);
    }

    /**
     * Feature name checked with SubscriptionManager.hasFeatureAccess to decide whether the account
     * screen offers the ad-free row.
     */
    private static final String AD_FREE = "AdFree";
    /**
     * Serves as both entries and entry values of the API environment list, so the text shown is
     * exactly the text stored.
     */
    private static final List<String> API_ENVIRONMENTS = Arrays.asList("production", "staging", "dev");

    private final IApplicationConfiguration applicationConfiguration;
    private final IAnalyticsService analytics;
    private final IPreferencesRepository preferencesRepository;
    /**
     * Set by setView; every other method calls through it, so none may run before setView.
     */
    private SettingsView view;
    /**
     * Read during setView, both to open a screen and to decide whether test options join the top
     * list.
     */
    private String target;
    /**
     * The top list built by the last setView. updateNightModePreference searches it for the
     * night-mode row.
     */
    private List<PreferenceElement> elements = new ArrayList<>();
    /**
     * Replaced on each getPreferenceList call.
     */
    private List<PreferenceElement> currentScreen = new ArrayList<>();

    public SettingsPresenter(IApplicationConfiguration applicationConfiguration, IAnalyticsService analytics,
                             IPreferencesRepository preferencesRepository) {
        this.applicationConfiguration = applicationConfiguration;
        this.analytics = analytics;
        this.preferencesRepository = preferencesRepository;
    }

    /** The screen to open once the view is set, by its id's name (e.g. "NOTIFICATIONS"), or null. */
    public void setTarget(String target) {
        this.target = target;
    }

    /** Shows the top list, then the target screen if one was asked for. */
    public void setView(SettingsView view) {
        this.view = view;
        // The tree is rebuilt on every setView, so config or stored changes since the last build
        // appear.
        elements = buildElements(view.getContext());
        view.setData(elements);
        if (target != null) {
            // The loop does not stop at the first match; every top-level element whose id name
            // equals the target, ignoring case, is opened. For example, "notifications" opens
            // NOTIFICATIONS as if its row at index i had been tapped. A target that matches
            // nothing opens nothing.
            for (int i = 0; i < elements.size(); i++) {
                if (elements.get(i).getId().name().equalsIgnoreCase(target)) {
                    view.onPreferenceItemClick(i, elements.get(i));
                }
            }
        }
    }

    /** A row was tapped: passed to the view's listener by the row's kind. */
    public void onElementClicked(int position, PreferenceElement element) {
        // Only the dispatch happens here; the element is not changed until a resolve* method is
        // called.
        switch (element.getTypeId()) {
            case CHECKBOX_PREFERENCE:
                view.onCheckBoxPreferenceClicked((CheckBoxPreference) element);
                break;
            case SWITCH_PREFERENCE:
                view.onSwitchPreferenceClicked((SwitchPreference) element);
                break;
            case LIST_PREFERENCE:
                view.onListPreferenceClicked((ListPreference) element, position);
                break;
            case EDIT_TEXT_PREFERENCE:
                view.onEditTextPreferenceClicked(element, position);
                break;
            case TIME_PREFERENCE:
                view.onTimePreferenceClicked(element);
                break;
            case ACTION_ITEM:
                view.onActionItemClicked((ActionItem) element);
                break;
            case ACTIVITY_ITEM:
                view.onActivityItemClicked(element);
                break;
            case LAWYERESE_ITEM:
                view.onLawyereseItemClicked(element);
                break;
            // Category rows are headings, so a tap on one does nothing.
            case PREFERENCE_CATEGORY:
                break;
            // PREFERENCE_SCREEN, TABBED_PREFERENCE_SCREEN and PREFERENCE_TAB reach here, and the
            // view opens the element as a screen of its own.
            default:
                view.onPreferenceItemClick(position, element);
        }
    }

    /** The elements of the screen opened at this position; the account screen is built anew. */
    public List<PreferenceElement> getPreferenceList(int position, PreferenceElement preferenceElement) {
        // The account screen is rebuilt on every open, so a sign-in or purchase made since shows
        // at once.
        if (preferenceElement.getId() == PrefId.ACCOUNT) {
            currentScreen = buildAccount(view.getContext());
        } else {
            // The element's own child list is returned, not a copy.
            currentScreen = preferenceElement.getPreferences();
        }
        return currentScreen;
    }

    /** The row of this element in the open screen. */
    public int getNotificationAdapterPosition(PreferenceElement preferenceElement) {
        // Returns -1 when the element is not in the open screen, for example before any screen has
        // been opened.
        return currentScreen.indexOf(preferenceElement);
    }

    /**
     * Maps each action id to one view call. Ids with no case, such as CROSSWORDS, do nothing here;
     * PreferenceElementsAdapter sends crosswords taps to its own listener before they reach the
     * presenter.
     */
    public void resolveActionItem(ActionItem item) {
        Context context = view.getContext();
        switch (item.getId()) {
            case SIGN_IN:
                view.startAccountManagementLogin();
                break;
            case CREATE_ACCOUNT:
                view.startAccountManagementCreateAccount();
                break;
            case ACTIVATE_ACCOUNT:
                view.startAccountManagementActivateAccount();
                break;
            case SUBSCRIBE:
                // false marks a subscribe that did not start from the abandon dialog.
                startAccountManagementSubscribe(false);
                break;
            case AD_FREE:
                view.startAdFreeSubscribe();
                break;
            case MANAGE_SUBSCRIPTION:
                view.launchPlayStoreManageSubscriptions();
                break;
            case CLEAR_CACHE:
                view.startClearCache(context);
                break;
            case ACCESSIBILITY:
                view.launchAccessibleSettings();
                break;
            case SAVED_ARTICLES:
                view.showSavedArticlesView();
                break;
            case MY_TOPICS:
                view.showMyTopicsView();
                break;
            case EMAIL_SUPPORT:
                view.startEmailSupport();
                break;
            case TWITTER_SUPPORT:
                view.startTwitterSupport(context);
                break;
            case RATE_APP:
                view.startReviewApp(context);
                break;
            case UPDATE_APP:
                view.launchPlayStoreListing();
                break;
            case DO_NOT_SELL:
                view.startDoNotSell();
                break;
            case RESET_METER:
                view.resetMeterCount(context);
                break;
            case CLEAR_VIEWED_ARTICLES:
                view.clearViewedArticles();
                break;
            default:
                break;
        }
    }

    /**
     * The view starts the element's screen; for an ActivityItem its class is available through
     * getActivityClass.
     */
    public void resolveActivityItem(PreferenceElement element) {
        view.startActivityItem(element);
    }

    public void resolveLawyereseItem(PreferenceElement element) {
        // Legal rows carry their URL as the string extra, set in buildElements from the terms and
        // ad-choices config.
        view.onLawyereseButtonClick(element.getTitle(), element.getStringExtra());
    }

    public void resolveCheckBoxPreference(CheckBoxPreference element) {
        // The state is flipped first and then stored under the alert's key. buildNotifications
        // reads that stored value back the next time it builds the rows.
        element.setChecked(!element.isChecked());
        PreferencesManager.setAlertPref(view.getContext(), element.getKey(), element.isChecked());
    }

    /**
     * Night mode: turning it off while the device is dark asks whether to keep day mode; otherwise
     * the choice is stored and the screen is drawn again in its theme. Quiet time is stored.
     */
    public void resolveSwitchPreference(SwitchPreference element) {
        Context context = view.getContext();
        // The state the tap asks for: the opposite of what the element shows now.
        boolean on = !element.isChecked();
        if (element.getId() == PrefId.NIGHT_MODE) {
            // Masking uiMode leaves only the night bits, which tell whether the device is in dark
            // mode right now.
            int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Only turning night mode off while the device is dark goes to the dialog. The element
            // and the stored choice stay as they were, so the switch still shows on.
            if (!on && uiMode == Configuration.UI_MODE_NIGHT_YES) {
                view.showNightModeConfirmDialog();
                return;
            }
            // The choice is stored and tracked, then the activity is recreated so the new theme
            // applies to every screen.
            element.setChecked(on);
            preferencesRepository.setNightModeEnabled(on);
            analytics.trackSettingsNightmode(on, context);
            view.recreateActivity();
        } else {
            // The only other switch built is the quiet-time one, stored through
            // PreferencesManager.
            element.setChecked(on);
            PreferencesManager.setQuietTimePref(context, on);
        }
    }

    /** The night-mode row shows the stored choice again. */
    public void updateNightModePreference() {
        // The flag is cleared and the list redrawn. On rebind, PreferenceScreenAdapter sets both
        // the element and its switch from the repository again.
        for (PreferenceElement element : elements) {
            if (element.getId() == PrefId.NIGHT_MODE) {
                ((SwitchPreference) element).setChecked(false);
            }
        }
        view.notifyDataSetChanged();
    }

    public void resolveListItem(ListPreference element, int index) {
        // The index is the row's position, passed back to the view with the element.
        view.showSingleSelectorDialog(element, index);
    }

    /** The API environment picked in the QA screen is stored. */
    public void onListPreferenceChanged(ListPreference element, int which) {
        // which indexes entryValues. For API_ENVIRONMENT, which = 1 stores "staging".
        element.setValue(element.getEntryValues().get(which));
        // Only the API environment is written to the repository; any other list keeps its pick in
        // the element alone.
        if (element.getId() == PrefId.API_ENVIRONMENT) {
            preferencesRepository.setApiEnvironment(element.getValue());
        }
    }

    public void resolveEditItem(PreferenceElement element, int index) {
        // The index is the row's position in the open screen.
        view.showEditItemDialog(element, index);
    }

    /** QA: a typed section front or article id is opened. */
    public void onEditItemSelection(String text, PreferenceElement element) {
        ((EditTextPreference) element).setValue(text);
        // An empty entry resets the element's value to its default and opens nothing.
        if (text.isEmpty()) {
            return;
        }
        // A typed id for any other element is stored but opens nothing.
        if (element.getId() == PrefId.SECTION_FRONT) {
            view.launchFrontSectionById(text);
        } else if (element.getId() == PrefId.ARTICLE_ID) {
            view.launchActivityStandaloneNews(text);
        }
    }

    public void resolveTimePreference(PreferenceElement element) {
        // The view shows a picker for this element; the chosen time is reported through
        // onTimePreferenceChanged.
        view.showTimePickerDialog(element);
    }

    public void onTimePreferenceChanged(TimePreference element) {
        // The action name is "quiettime|" plus the lower-cased id name. For example,
        // QUIET_TIME_FROM gives "quiettime|quiet_time_from".
        analytics.trackAction("quiettime|" + element.getId().name().toLowerCase(), view.getContext().getApplicationContext());
    }

    public void showAbandonSubscribeDialog() {
        view.showSubscribeDialog();
    }

    public void startAccountManagementSubscribe(boolean isFromAbandonDialog) {
        view.startAccountManagementSubscribe(isFromAbandonDialog);
    }

    /**
     * Builds the top list in display order: account, night mode, general, saved articles, my
     * topics, notifications, quiet time, help, legal, test options. Rows backed by config appear
     * only when the config enables or supplies them.
     */
    private List<PreferenceElement> buildElements(Context context) {
        List<PreferenceElement> list = new ArrayList<>();
        // The account row has no children of its own; its list comes from buildAccount each time
        // it opens.
        list.add(new PreferenceElement(PrefId.ACCOUNT, PrefType.PREFERENCE_SCREEN, context.getString(R.string.settings_account))
                .setAnalyticsKey("account"));
        // The row is present only when the config enables night mode, and its starting state is
        // the stored choice.
        if (applicationConfiguration.isNightModeEnabled()) {
            list.add(new SwitchPreference(PrefId.NIGHT_MODE, context.getString(R.string.settings_night_mode),
                    preferencesRepository.isNightModeEnabled()));
        }
        PreferenceElement general = new PreferenceElement(PrefId.GENERAL, PrefType.PREFERENCE_SCREEN,
                context.getString(R.string.settings_general)).setAnalyticsKey("general");
        // Home-screen selection is offered only when the config lists at least one option.
        if (!applicationConfiguration.getHomeScreenOptions().isEmpty()) {
            general.add(new ActivityItem(PrefId.HOME_SCREEN, context.getString(R.string.settings_home_screen), ActivityHomeScreenSelection.class));
        }
        general.add(new ActivityItem(PrefId.DOWNLOAD_ALL_ARTICLES, context.getString(R.string.settings_download_all), ActivityDownloadAllArticles.class));
        general.add(new ActionItem(PrefId.CLEAR_CACHE, context.getString(R.string.preference_clear_cache_title)));
        general.add(new ActionItem(PrefId.ACCESSIBILITY, context.getString(R.string.settings_accessibility)));
        list.add(general);
        list.add(new ActionItem(PrefId.SAVED_ARTICLES, context.getString(R.string.settings_saved_articles)));
        list.add(new ActionItem(PrefId.MY_TOPICS, context.getString(R.string.settings_my_topics)));
        list.add(buildNotifications(context));
        list.add(buildQuietTime(context));

        PreferenceElement help = new PreferenceElement(PrefId.HELP, PrefType.PREFERENCE_SCREEN,
                context.getString(R.string.settings_help)).setAnalyticsKey("help");
        // The FAQ row appears only with a FAQ URL, which it carries as its string extra.
        if (!TextUtils.isEmpty(applicationConfiguration.getFaqUrl())) {
            help.add(new ActivityItem(PrefId.FAQ, context.getString(R.string.settings_faq), FaqActivity.class)
                    .setStringExtra(applicationConfiguration.getFaqUrl()));
        }
        help.add(new ActivityItem(PrefId.FEEDBACK, context.getString(R.string.settings_feedback), FeedbackActivity.class));
        help.add(new ActionItem(PrefId.EMAIL_SUPPORT, context.getString(R.string.settings_email_support)));
        if (!TextUtils.isEmpty(applicationConfiguration.getTwitterHandle())) {
            help.add(new ActionItem(PrefId.TWITTER_SUPPORT, context.getString(R.string.settings_twitter_support)));
        }
        help.add(new ActionItem(PrefId.RATE_APP, context.getString(R.string.settings_rate_app)));
        ForceUpgradeConfig forceUpdate = applicationConfiguration.getForceUpdateConfig();
        // An update row needs both a force-update config and a store link in it.
        if (forceUpdate != null && forceUpdate.getStoreLink() != null) {
            help.add(new ActionItem(PrefId.UPDATE_APP, context.getString(R.string.settings_update_app)));
        }
        list.add(help);

        PreferenceElement legal = new PreferenceElement(PrefId.LEGAL, PrefType.PREFERENCE_SCREEN,
                context.getString(R.string.settings_legal)).setAnalyticsKey("legal");
        if (!TextUtils.isEmpty(applicationConfiguration.getTosUrl())) {
            legal.add(new PreferenceElement(PrefId.TERMS_OF_SERVICE, PrefType.LAWYERESE_ITEM, context.getString(R.string.settings_terms))
                    .setStringExtra(applicationConfiguration.getTosUrl()));
        }
        if (!TextUtils.isEmpty(applicationConfiguration.getAdChoicesUrl())) {
            legal.add(new PreferenceElement(PrefId.AD_CHOICES, PrefType.LAWYERESE_ITEM, context.getString(R.string.settings_ad_choices))
                    .setStringExtra(applicationConfiguration.getAdChoicesUrl()));
        }
        if (applicationConfiguration.isOneTrustEnabled()) {
            legal.add(new ActionItem(PrefId.DO_NOT_SELL, context.getString(R.string.settings_do_not_sell)));
        }
        // Legal appears only when at least one of its three rows was added.
        if (!legal.getPreferences().isEmpty()) {
            list.add(legal);
        }

        // Test options are always built but added only in debug builds, or when the target names
        // TEST_OPTIONS in any letter case.
        PreferenceElement testOptions = buildTestOptions(context);
        if (BuildConfig.DEBUG || PrefId.TEST_OPTIONS.name().equalsIgnoreCase(target)) {
            list.add(testOptions);
        }
        return list;
    }

    /** Sign in or the account's pages, and subscribe, ad-free or manage, as the reader's state says. */
    private List<PreferenceElement> buildAccount(Context context) {
        List<PreferenceElement> list = new ArrayList<>();
        // Both states are read once per build.
        boolean loggedIn = SubscriptionManager.isLoggedIn(context);
        boolean access = SubscriptionManager.hasAccess(context);
        // A signed-out reader gets sign in and create account; a signed-in reader gets the profile
        // screen.
        if (!loggedIn) {
            list.add(new ActionItem(PrefId.SIGN_IN, context.getString(R.string.settings_sign_in)));
            list.add(new ActionItem(PrefId.CREATE_ACCOUNT, context.getString(R.string.settings_create_account)));
        } else {
            list.add(new ActivityItem(PrefId.PROFILE, context.getString(R.string.settings_profile), ActivityProfile.class));
        }
        // With access, the reader can manage the subscription; without it, subscribe and activate
        // are offered. For example, signed in without access gives profile, subscribe, activate
        // account, maybe ad free, and subscription support.
        if (access) {
            list.add(new ActionItem(PrefId.MANAGE_SUBSCRIPTION, context.getString(R.string.settings_manage_subscription)));
        } else {
            list.add(new ActionItem(PrefId.SUBSCRIBE, context.getString(R.string.settings_subscribe)));
            list.add(new ActionItem(PrefId.ACTIVATE_ACCOUNT, context.getString(R.string.settings_activate_account)));
        }
        // The ad-free row shows only when the config enables it and the reader does not already
        // have the ad-free feature.
        if (applicationConfiguration.isAdFreeEnabled() && !SubscriptionManager.hasFeatureAccess(context, AD_FREE)) {
            list.add(new ActionItem(PrefId.AD_FREE, context.getString(R.string.settings_ad_free)));
        }
        // Subscription support is offered in every state.
        list.add(new ActivityItem(PrefId.SUBSCRIPTION_SUPPORT, context.getString(R.string.settings_subscription_support), ActivitySubscriptionSupport.class));
        return list;
    }

    /** The alerts of the config, and the followed topics' tab. */
    private PreferenceElement buildNotifications(Context context) {
        PreferenceElement notifications = new PreferenceElement(PrefId.NOTIFICATIONS, PrefType.TABBED_PREFERENCE_SCREEN,
                context.getString(R.string.settings_notifications)).setAnalyticsKey("notifications");
        PreferenceTab editor = new PreferenceTab(PrefId.FROM_THE_EDITOR, context.getString(R.string.settings_from_the_editor), null);
        // There is one check box per configured alert tag. All share the ALERT id and differ by
        // pref key. A stored choice wins; a tag never stored uses its on-by-default flag.
        for (AlertTag tag : applicationConfiguration.getAlertTags().values()) {
            boolean on = PreferencesManager.containsAlertPref(context, tag.getPrefKey())
                    ? PreferencesManager.getAlertPref(context, tag.getPrefKey()) : tag.isOnByDefault();
            editor.add(new CheckBoxPreference(PrefId.ALERT, tag.getName(), tag.getPrefKey(), on).setSummary(tag.getSummary()));
        }
        notifications.add(editor);
        // The followed-topics tab is added only when the config enables following topics.
        if (applicationConfiguration.isFollowTopicsEnabled()) {
            notifications.add(new PreferenceTab(PrefId.FOLLOW_TOPICS_CATEGORY, context.getString(R.string.settings_my_topics),
                    context.getString(R.string.settings_my_topics_summary)));
        }
        return notifications;
    }

    /** The alerts' quiet time: on or off, and its start and end (10 pm to 7 am until set). */
    private PreferenceElement buildQuietTime(Context context) {
        PreferenceElement quietTime = new PreferenceElement(PrefId.QUIET_TIME, PrefType.PREFERENCE_SCREEN,
                context.getString(R.string.settings_quiet_time)).setAnalyticsKey("quiet time");
        quietTime.add(new SwitchPreference(PrefId.QUIET_TIME, context.getString(R.string.settings_quiet_time),
                PreferencesManager.getQuietTimePref(context)));
        // Today's date at 22:00 and at 07:00 is handed to getQuietTimeInterval as the fallback
        // interval.
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 22);
        from.set(Calendar.MINUTE, 0);
        Calendar to = Calendar.getInstance();
        to.set(Calendar.HOUR_OF_DAY, 7);
        to.set(Calendar.MINUTE, 0);
        java.util.Date[] interval = PreferencesManager.getQuietTimeInterval(context,
                new java.util.Date[]{from.getTime(), to.getTime()});
        // Element 0 is the start and element 1 the end, each passed as epoch milliseconds.
        quietTime.add(new TimePreference(PrefId.QUIET_TIME_FROM, context.getString(R.string.settings_quiet_time_from), interval[0].getTime()));
        quietTime.add(new TimePreference(PrefId.QUIET_TIME_TO, context.getString(R.string.settings_quiet_time_to), interval[1].getTime()));
        return quietTime;
    }

    /** The QA screen: environments, fronts and articles by id, config and targeting, meter. */
    private PreferenceElement buildTestOptions(Context context) {
        // Unlike the other screens, this one gets no analytics key, so opening it is not tracked
        // as a settings page.
        PreferenceElement testOptions = new PreferenceElement(PrefId.TEST_OPTIONS, PrefType.PREFERENCE_SCREEN,
                context.getString(R.string.settings_test_options));
        // The current stored environment is the starting value. The adapter shows it only if it is
        // one of the three listed.
        testOptions.add(new ListPreference(PrefId.API_ENVIRONMENT, context.getString(R.string.settings_api_environment),
                API_ENVIRONMENTS, API_ENVIRONMENTS, preferencesRepository.getApiEnvironment()));
        // The empty default means clearing the field leaves "" and onEditItemSelection opens
        // nothing.
        testOptions.add(new EditTextPreference(PrefId.SECTION_FRONT, context.getString(R.string.settings_section_front), ""));
        testOptions.add(new EditTextPreference(PrefId.ARTICLE_ID, context.getString(R.string.settings_article_id), ""));
        testOptions.add(new ActivityItem(PrefId.REMOTE_CONFIG_QA, context.getString(R.string.settings_remote_config), ActivityRemoteConfigQA.class));
        testOptions.add(new ActivityItem(PrefId.TARGETING_QA, context.getString(R.string.settings_targeting), ActivityTargetingQA.class));
        testOptions.add(new ActivityItem(PrefId.APP_STATE, context.getString(R.string.settings_app_state), ActivityAppStateSetter.class));
        testOptions.add(new ActivityItem(PrefId.LOCATION_PICKER, context.getString(R.string.settings_location_picker), ActivityLocationPicker.class));
        // This row is handled by PreferenceElementsAdapter's crosswords listener, not by
        // resolveActionItem.
        testOptions.add(new ActionItem(PrefId.CROSSWORDS, context.getString(R.string.settings_crosswords)));
        testOptions.add(new ActionItem(PrefId.RESET_METER, context.getString(R.string.settings_reset_meter)));
        testOptions.add(new ActionItem(PrefId.CLEAR_VIEWED_ARTICLES, context.getString(R.string.settings_clear_viewed)));
        return testOptions;
    }
}
