/*
 * Drives a settings screen built from three panels in one inflated layout: a top-level preference
 * list, a single sub-screen list and a tabbed sub-screen whose tabs each hold their own list. Taps
 * in the adapters come back through the SettingsPresenter.SettingsClickListener methods and go on
 * to the presenter. The presenter then calls back into the public start, launch and show methods
 * to open dialogs and activities. Opening a sub-screen sets preferenceScreenSelected, so the next
 * back key returns to the top-level panel instead of leaving. After a dialog changes a value,
 * notifyItemChanged refreshes the matching row in whichever list is visible. onResume uses a
 * stored session number to decide when to show the cart-abandonment subscribe dialog.
 */
package com.alravik.android.news.features.settings;

import static com.alravik.android.extensions.ContextKt.getAppVersion;
import static com.alravik.android.extensions.ContextKt.unwrap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alravik.android.ads.ConsentService;
import com.alravik.android.ads.ui.ConsentActivity;
import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.IStoreData;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.entities.ForceUpgradeConfig;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.ActivityShare;
import com.alravik.android.news.features.base.utils.WinbackUtils;
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.front.modules.personalization.RulesKt;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.my_topics.FollowedTopicsView;
import com.alravik.android.news.features.settings.test_options.CrosswordsSettingClickListener;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection;
import com.alravik.android.news.features.subscription_selection.CartAbandonmentHelper;
import com.alravik.android.news.settings.ActivityLawyerese;
import com.alravik.android.news.utils.SubscriptionMessagingHelper;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.NavigationTransformer;
import com.alravik.android.utils.StringTags;
import com.google.android.material.tabs.TabLayout;

import dagger.hilt.android.AndroidEntryPoint;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint
public class SettingsView extends Hilt_SettingsView implements SettingsPresenter.SettingsClickListener {
    /**
     * Key for the sub-screen flag in the Bundle that onSaveInstanceState builds; SETTINGS is
     * reused as the analytics screen name, front name and subscription entry point.
     */
    private final String ARG_PREFERENCE_SCREEN_SELECTED = "preference_screen_selected";
    private final String SETTINGS = "settings";
    @Inject
    IApplicationConfiguration applicationConfiguration;
    @Inject
    IAnalyticsService analytics;
    @Inject
    IStoreData storeData;
    @Inject
    IPreferencesRepository preferencesRepository;
    /**
     * Created in init from the injected services, but it receives this view only in setTarget, so
     * presenter callbacks into the view come after that call.
     */
    private SettingsPresenter presenter;
    private LinearLayout preferenceElementsLayout;
    private LinearLayout preferenceScreenLayout;
    private LinearLayout preferenceTabsLayout;
    /**
     * True while a single or tabbed sub-screen is shown; both back-handling paths consume the back
     * key only while it is true and then clear it.
     */
    private boolean preferenceScreenSelected;
    /**
     * Adapter of the single-list sub-screen, replaced on each setSelectedScreen call and null
     * until the first one; the notify methods fall back to it when the tab panel is hidden.
     */
    private PreferenceElementsAdapter adapter;
    /**
     * Dismissed and set back to null by closeAdFreeSubscriptionDialog.
     */
    private AlertDialog adFreeSubscriptionDialog;
    /**
     * Set when a subscription flow starts from settings rather than from the abandon dialog;
     * onResume reads it to record the session number used for retargeting.
     */
    private boolean isSubscribeButtonClicked;
    /**
     * Captured by each element adapter and tab page at creation, so only sub-screens opened after
     * setCrosswordsSettingClickListener receive a non-null listener.
     */
    private CrosswordsSettingClickListener crosswordsSettingClickListener;

    /**
     * All three constructors end in init, so the layout, view references and presenter exist
     * whether the view is built in code or inflated from XML.
     */
    public SettingsView(Context context) {
        super(context);
        init();
    }

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates settings_view as children of this view, using the unwrapped context.
        inflate(unwrap(getContext()), R.layout.settings_view, this);
        /* request focus for the settings view, so the enter key will not look
         * for a potential focused edit text view */
        setFocusableInTouchMode(true);
        requestFocus();

        /* Assign required views */
        preferenceElementsLayout = findViewById(R.id.preference_elements);
        preferenceScreenLayout = findViewById(R.id.preference_screen);
        preferenceTabsLayout = findViewById(R.id.preference_tabs);

        // Uses the injected fields; Hilt injects a view's fields inside the generated superclass
        // constructor, which is why they are already set when init runs.
        presenter = new SettingsPresenter(applicationConfiguration, analytics, preferencesRepository);
    }

    /**
     * Reports the settings front to analytics, then gives the presenter its target before
     * attaching this view to it.
     */
    public void setTarget(String target) {
        analytics.setScreenName(SETTINGS);
        analytics.trackFront(SETTINGS, false, unwrap(getContext()), null);
        presenter.setTarget(target);
        presenter.setView(this);
    }

    public void setCrosswordsSettingClickListener(
            CrosswordsSettingClickListener crosswordsSettingClickListener) {
        // Only adapters and tab pages created after this call see the new listener, because each
        // copies the reference when it is built.
        this.crosswordsSettingClickListener = crosswordsSettingClickListener;
    }

    /**
     * When follow-topics is disabled, a new list without MY_TOPICS entries replaces the argument,
     * so the caller's list is left unchanged; for example [A, MY_TOPICS, B] becomes [A, B]. Each
     * call installs a fresh layout manager and PreferenceScreenAdapter on the top-level list.
     */
    public void setData(List<PreferenceElement> elements) {

        if (!applicationConfiguration.isFollowTopicsEnabled()) {
            List<PreferenceElement> filter = new ArrayList<>();
            for (PreferenceElement element : elements) {
                if (element.getId() != PrefId.MY_TOPICS) {
                    filter.add(element);
                }
            }
            elements = filter;
        }

        final RecyclerView rv = findViewById(R.id.settings_front_rv);
        rv.setLayoutManager(new LinearLayoutManager(unwrap(getContext())));
        rv.setAdapter(new PreferenceScreenAdapter(elements, presenter, preferencesRepository));
    }

    public void onResume() {
        // Stays -1 if the Realm session lookup fails, so a -1 can be written as the retarget
        // session further down.
        int currentSessionNumber = -1;
        if (presenter != null) {
            // try-with-resources closes the Realm instance; an IllegalStateException from getting
            // it or reading the session id is swallowed and leaves the default.
            try (Realm realm = Realm.getDefaultInstance()) {
                currentSessionNumber = RulesKt.getCurrentSessionId(realm);
            } catch (IllegalStateException ignored) {}
            // A stored retarget session of -1 means no retarget is pending, so having access
            // cancels any pending retarget.
            if (SubscriptionManager.hasAccess(getContext())) {
                // for example, if the user successfully subscribes or logs in from another podium activity (not from abandon dialog),
                // isSubscribeButtonClicked tracks reset and retargetSessionNumber also gets reset
                isSubscribeButtonClicked = false;
                PreferencesManager.setRetargetSessionNumber(getContext(), -1);
            } else if (isSubscribeButtonClicked) {
                // if the user clicks on a subscribe button (not from abandon dialog),
                // the currentSessionNumber gets updated to retargetSessionNumber
                PreferencesManager.setRetargetSessionNumber(getContext(), currentSessionNumber);
            }
            // for example, when user closes the app after clicking on subscribe button and re-opens it later -
            // retargetSessionNumber will not be -1 and the length of the session decides if the user is retargeted
            int retargetSessionCadence = CartAbandonmentHelper.Companion.getCadence(getContext());
            // Retargets once the stored session is at least the cadence behind the current one;
            // for example stored 5, current 8 and cadence 3 give 8 - 5 = 3 >= 3, so the marker
            // resets to -1 and the abandon dialog shows. Resetting first keeps the dialog from
            // showing again on the next resume.
            if (PreferencesManager.getRetargetSessionNumber(getContext()) > -1 &&
                    (currentSessionNumber - PreferencesManager.getRetargetSessionNumber(getContext())) >=
                            retargetSessionCadence) {
                PreferencesManager.setRetargetSessionNumber(getContext(), -1);
                presenter.showAbandonSubscribeDialog();
            }
            // Rebinds every row of the top-level list when setData has installed an adapter;
            // without one there is nothing to refresh.
            final RecyclerView rv = findViewById(R.id.settings_front_rv);
            RecyclerView.Adapter adapter = rv.getAdapter();
            if (adapter != null) {
                rv.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Each of the three show methods leaves exactly one panel visible: elements is the single
     * sub-screen list, screen is the panel that back navigation returns to, and tabs is the tabbed
     * sub-screen.
     */
    private void showPreferenceElementsScreen() {
        preferenceScreenLayout.setVisibility(View.GONE);
        preferenceTabsLayout.setVisibility(View.GONE);
        preferenceElementsLayout.setVisibility(View.VISIBLE);
    }

    private void showPreferenceScreen() {
        preferenceScreenLayout.setVisibility(View.VISIBLE);
        preferenceTabsLayout.setVisibility(View.GONE);
        preferenceElementsLayout.setVisibility(View.GONE);
    }

    private void showPreferenceTabsScreen() {
        preferenceScreenLayout.setVisibility(View.GONE);
        preferenceTabsLayout.setVisibility(View.VISIBLE);
        preferenceElementsLayout.setVisibility(View.GONE);
    }

    /**
     * Goes through onSettingItemClick, which both resolves the click and sends the element's
     * analytics.
     */
    @Override
    public void onPreferenceItemClick(int index,
                                      PreferenceElement preferenceElement) {
        onSettingItemClick(index, preferenceElement);
    }

    /**
     * Replaces the sub-screen adapter and stores it in the field so notifyItemChanged and
     * notifyDataSetChanged reach the new list.
     */
    public void setSelectedScreen(List<PreferenceElement> screenData) {
        showPreferenceElementsScreen();
        preferenceScreenSelected = true;
        final RecyclerView rv = findViewById(R.id.preference_elements_rv);
        rv.setLayoutManager(new LinearLayoutManager(unwrap(getContext())));
        adapter = new PreferenceElementsAdapter(screenData, presenter, crosswordsSettingClickListener);
        rv.setAdapter(adapter);
    }

    public void setSelectedTabbedScreen(List<PreferenceElement> screenData) {
        showPreferenceTabsScreen();
        preferenceScreenSelected = true;

        TabLayout tabLayout = findViewById(R.id.topics_tab);
        ViewPager viewPager = findViewById(R.id.topics_viewpager);
        // When the config_topics resource is true, the tab elements are reversed in place, which
        // changes the order of the caller's list as well as the order of the tabs.
        boolean reverseSettings = unwrap(getContext()).getResources().getBoolean(R.bool.config_topics);
        if (reverseSettings) {
            Collections.reverse(screenData);
        }
        SettingsPagerAdapter adapter = new SettingsPagerAdapter(unwrap(getContext()), screenData, presenter, crosswordsSettingClickListener);
        viewPager.setAdapter(adapter);
        // Keeps every page except the current one alive off-screen, so all tab lists stay children
        // of the pager, where notifyItemChanged looks for them; with three tabs the limit is 2.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is reported as the editor notifications tab and every other position
                // as my-topics.
                int selectedIndex = tab.getPosition();
                if (selectedIndex == 0) {
                    analytics.trackAction("notifications|from the editor", getContext().getApplicationContext());
                } else {
                    analytics.trackAction("notifications|from my topics", getContext().getApplicationContext());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Called after the pager adapter is set so the tabs are built from its page titles.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * The two analytics flags are independent, so an element can send a settings event, an action
     * event, both or neither.
     */
    private void trackPreference(PreferenceElement preferenceElement) {
        if (preferenceElement.getPageAnalyticsApplied()) {
            analytics.trackSettings(preferenceElement.getAnalyticsKey(), getContext().getApplicationContext());
        }
        if (preferenceElement.getOmnitureApplied()) {
            analytics.trackAction(preferenceElement.getOmnitureKey(), getContext().getApplicationContext());
        }
    }

    /**
     * Action items are resolved in place; any other type opens a sub-screen built by the presenter
     * for that position, tabbed or single list depending on the type. Tracking runs after either
     * path.
     */
    private void onSettingItemClick(int position, PreferenceElement preferenceElement) {
        if (preferenceElement.getTypeId() == PrefType.ACTION_ITEM) {
            presenter.resolveActionItem((ActionItem) preferenceElement);
        } else {
            if (preferenceElement.getTypeId() == PrefType.TABBED_PREFERENCE_SCREEN) {
                setSelectedTabbedScreen(presenter.getPreferenceList(position, preferenceElement));
            } else {
                setSelectedScreen(presenter.getPreferenceList(position, preferenceElement));
            }
        }
        trackPreference(preferenceElement);
    }

    @Override
    public void onCheckBoxPreferenceClicked(CheckBoxPreference element) {
        presenter.resolveCheckBoxPreference(element);
    }

    @Override
    public void onSwitchPreferenceClicked(SwitchPreference element) {
        presenter.resolveSwitchPreference(element);
    }

    @Override
    public void onListPreferenceClicked(ListPreference element,
                                        int index) {
        presenter.resolveListItem(element, index);
    }

    @Override
    public void onEditTextPreferenceClicked(PreferenceElement preferenceElement, int itemIndex) {
        presenter.resolveEditItem(preferenceElement, itemIndex);
    }

    @Override
    public void onActionItemClicked(ActionItem preferenceElement) {
        presenter.resolveActionItem(preferenceElement);
    }

    @Override
    public void onActivityItemClicked(PreferenceElement preferenceElement) {
        // Tracks before resolving, unlike onActionItemClicked, which only resolves.
        trackPreference(preferenceElement);
        presenter.resolveActivityItem(preferenceElement);
    }

    @Override
    public void onLawyereseItemClicked(PreferenceElement preferenceElement) {
        presenter.resolveLawyereseItem(preferenceElement);
    }

    @Override
    public void onTimePreferenceClicked(PreferenceElement preferenceElement){
        presenter.resolveTimePreference(preferenceElement);
    }

    /**
     * Catch the back event and execute custom logic based on the current screen which has the focus
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Dispatch runs before an input method sees the key, so back is caught here even while a
        // keyboard is open. The deep-link flag and the backbutton event happen on every back key,
        // whether or not a sub-screen is open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            DeepLinkUtilities.setFromDeepLink(false);
            analytics.trackAction("backbutton", getContext().getApplicationContext());
            if (preferenceScreenSelected) {
                preferenceScreenSelected = false;
                showPreferenceScreen();
                return true;
            }
            return super.dispatchKeyEventPreIme(event);
        } else {
            return super.dispatchKeyEventPreIme(event);
        }
    }

    /**
     * Does the same sub-screen to top-level step without analytics; false tells the caller that
     * nothing was handled and it should run its own back behaviour.
     */
    public boolean onBackPressed() {
        if (preferenceScreenSelected) {
            preferenceScreenSelected = false;
            showPreferenceScreen();
            return true;
        }
        return false;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent's state is nested under "state" next to the sub-screen flag;
        // onRestoreInstanceState unwraps it in the same way.
        final Bundle bundle = new Bundle();
        final Parcelable superState = super.onSaveInstanceState();

        bundle.putParcelable("state", superState);
        bundle.putBoolean(ARG_PREFERENCE_SCREEN_SELECTED, preferenceScreenSelected);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // State not packed as a Bundle by onSaveInstanceState goes to the parent unchanged and
        // leaves the flag as it is.
        if (state instanceof Bundle) {
            final Bundle newState = (Bundle) state;
            preferenceScreenSelected = newState.getBoolean(ARG_PREFERENCE_SCREEN_SELECTED);
            state = newState.getParcelable("state");
        }

        super.onRestoreInstanceState(state);
    }

    public void startEmailSupport() {

        final Intent emailIntent = getEmailSupportIntent(getContext().getApplicationContext());
        // The chooser lets the user pick which mail app handles the SENDTO intent.
        getContext().startActivity(Intent.createChooser(emailIntent, "Send via..."));
    }

    /**
     * Get the proper intent to support the email link. The app name will be replaced and the
     * appropriate device data will be collected.
     */
    private Intent getEmailSupportIntent(Context context) {

        final String version = "App Version: " + getAppVersion(context);
        final String os = "OS Version: " + Build.VERSION.RELEASE;
        String vendor = Build.MANUFACTURER;
        final String model = "Device Model: " + vendor + " " + Build.MODEL;
        final String description = "\n\nPlease input your feedback here: ";
        // Produces a body such as "App Version: X", "OS Version: Y" and "Device Model: maker
        // model" on separate lines, followed by a blank line and the feedback prompt.
        final String body = version + "\n" + os + "\n" + model + description;

        // The "[APP NAME]" placeholder is replaced with the store app name, and each & becomes %26
        // so it does not end the subject parameter of the mailto query; for example "News & More"
        // becomes "News %26 More".
        String appName = context.getApplicationContext().getString(R.string.feedback_subject)
                .replace("[APP NAME]", storeData.getAppName(context))
                .replaceAll("&", "%26");

        final Uri emailLink =
                Uri.parse("mailto:" + context.getApplicationContext().getString(R.string.feedback_email) +
                        "?subject=" + appName + "&body=" + body);

        // ACTION_SENDTO with a mailto URI is limited to email apps.
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(emailLink);
        return intent;
    }

    public void startTwitterSupport(final Context context) {

        final String version = getAppVersion(context);
        // The share text is the resource text followed by the app version and one space.
        final String body = getContext().getApplicationContext().getString(R.string.twitter_share_text) + version + " ";
        final Intent intent = new Intent();
        // The activity is named with the passed context, but the view's own context starts it; the
        // twitter-only extra is passed to ActivityShare.
        intent.setClass(context, ActivityShare.class);
        intent.putExtra("android.intent.extra.TEXT_TWITTER", body);
        intent.putExtra(StringTags.TWITTER_ONLY, true);
        getContext().startActivity(intent);
    }

    public void startDoNotSell() {
        final String appNameKey = unwrap(getContext()).getString(R.string.onetrust_app_id);
        // The current advertising-tools consent status is saved in the repository before the
        // consent activity opens.
        final boolean currentAuthSatus = ConsentService.authorizationStatusForGroupId(unwrap(getContext()),
                ConsentService.ADVERTISING_TOOLS);
        preferencesRepository.setCurrentOneTrustAuthStatus(currentAuthSatus);

        final Intent intent = new Intent(getContext(), ConsentActivity.class);
        ((Activity) unwrap(getContext())).startActivityForResult(intent, 1);
    }

    public void startReviewApp(final Context context) {

        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        // Opens the store URL supplied by storeData with a plain VIEW intent.
        marketIntent.setData(Uri.parse(storeData.getAppUrl(context)));
        getContext().startActivity(marketIntent);
    }

    /**
     * After confirmation, clears the disk cache of the content retriever as well as Glide and
     * shows a message to the user.
     *
     * @param context Used for Glide and analytics
     */
    public void startClearCache(final Context context) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.preference_clear_cache_title)
                .setMessage(R.string.dialog_confirmation_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        /* Clear the disk stored cache. A new thread is needed so the app does not freeze, as this operation is blocking. */
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ContentRetriever.clearDiskCache();
                                Glide.get(context).clearDiskCache();
                            }
                        }).start();

                        /* Show a message to user confirming the operation is done */
                        final String clearCacheMessage = getContext().getString(R.string.cache_cleared_message);
                        // The analytics event is named with the localized confirmation text.
                        analytics.trackGenericEvent(clearCacheMessage, context);
                        final Toast toast = Toast.makeText(getContext(), clearCacheMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    public void recreateActivity() {
        // Leaves the sub-screen state first. The extra is written into the activity's own intent,
        // which recreate keeps, so the rebuilt activity reads SETTINGS_EXTRA_NIGHT_MODE as false
        // with day-only mode off.
        preferenceScreenSelected = false;
        final Activity activity = (Activity) unwrap(getContext());
        activity.getIntent().putExtra("SETTINGS_EXTRA_NIGHT_MODE", false);
        preferencesRepository.setAppDayModeOnly(false);
        activity.recreate();
    }


    public void showNightModeConfirmDialog() {
        // The unwrapped context must be an Activity, because the No handler casts it in order to
        // recreate.
        final Context context = unwrap(getContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.device_dark_mode_on_message));

        // No turns night mode off, marks the app as day-mode only and recreates the activity with
        // the extra set to true; Yes has no listener and only closes the dialog.
        builder.setNegativeButton("No", (dialog, which) -> {
                    presenter.updateNightModePreference();
                    preferencesRepository.setNightModeEnabled(false);
                    analytics.trackSettingsNightmode(false, context);
                    preferencesRepository.setAppDayModeOnly(true);
                    dialog.dismiss();
                    Activity activity = (Activity) context;
                    activity.getIntent().putExtra("SETTINGS_EXTRA_NIGHT_MODE", true);
                    activity.recreate();
                }
        );

        builder.setPositiveButton("Yes", null);

        builder.show();
    }

    public void closeAdFreeSubscriptionDialog() {
        // Can be called at any time; a missing dialog is skipped and the reference always ends up
        // null.
        if (adFreeSubscriptionDialog != null) {
            adFreeSubscriptionDialog.dismiss();
        }
        adFreeSubscriptionDialog = null;
    }

    public void startActivityItem(PreferenceElement preferenceElement) {
        // Requires an ActivityItem; any other element type throws ClassCastException here.
        Class<? extends Activity> clazz = ((ActivityItem) preferenceElement).getActivityClass();
        Intent intent = new Intent(getContext(), clazz);

        // The element's string extra is passed as article_url only when present.
        if (preferenceElement.getStringExtra() != null) {
            intent.putExtra("article_url", preferenceElement.getStringExtra());
        }
        unwrap(getContext()).startActivity(intent);
    }

    public void startAccountManagementLogin() {
        analytics.trackSignInClickedEvent(SETTINGS, unwrap(getContext()));
        SubscriptionManager.launchLogin(getContext());
    }

    public void startAccountManagementSubscribe(boolean isFromAbandonDialog) {
        // From the abandon dialog the entry point is "abandon-dialog" and the analytics source is
        // "abandondialog"; otherwise both are "settings".
        String entryPoint = isFromAbandonDialog ? "abandon-dialog" : SETTINGS;
        String productId = new SubscriptionMessagingHelper(getContext()).getDefaultProductId(entryPoint);

        analytics.trackSubscribeClickedEvent(isFromAbandonDialog ? "abandondialog" : SETTINGS, productId, unwrap(getContext()));
        final Activity activity = (Activity) unwrap(getContext());
        // Only a subscribe started from settings sets the flag, so only that path makes onResume
        // record a session for retargeting.
        if (!isFromAbandonDialog) {
            isSubscribeButtonClicked = true;
        }
        // Clears the analytics content context before the subscription flow opens.
        analytics.setContent(null, null);

        // WinbackUtils can adjust the entry point before the subscription preview opens.
        ActivitySubscriptionSelection.showPreview(activity, WinbackUtils.winbackAdjustedEntryPoint(activity, entryPoint));
    }

    public void startAdFreeSubscribe() {
        final Activity activity = (Activity) unwrap(getContext());
        // The ad-free preview is opened with no default entry point, the boolean argument set to
        // true and "adfree" as the source.
        ActivitySubscriptionSelection.showPreview(activity, null, true, "adfree");
    }

    public void startAccountManagementCreateAccount() {
        SubscriptionManager.launchCreateAccount(getContext());
    }

    public void startAccountManagementActivateAccount() {
        SubscriptionManager.launchActivateAccess(unwrap(getContext()));
    }

    public void launchAccessibleSettings() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        unwrap(getContext()).startActivity(intent);
    }


    public void launchActivityStandaloneNews(String articleId) {
        Intent intent = ActivityStandaloneNews.getRelatedArticleLaunchIntent(unwrap(getContext()), articleId);
        unwrap(getContext()).startActivity(intent);
    }

    public void launchFrontSectionById(String frontSectionId) {
        ((ActivityNavigation)unwrap(getContext())).navigateToSectionFrontById(frontSectionId);
    }

    public void launchPlayStoreListing() {
        // The store link comes from the force-update configuration, which must be present.
        ForceUpgradeConfig forceUpdate = applicationConfiguration.getForceUpdateConfig();
        unwrap(getContext()).startActivity(new Intent(Intent.ACTION_VIEW,
                forceUpdate.getStoreLink()));
    }

    public void launchPlayStoreManageSubscriptions() {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
    }

    public void resetMeterCount(Context context) {
        FireflyConfig fireflyConfig = applicationConfiguration.getFireFlyConfig();
        // The maximum allowed views comes from the repository, using the locally stored maximum
        // for the current login state, the registration count from the Firefly config and the
        // login state.
        int maxMeteredContentViews = preferencesRepository.getMaxMeteredContentViews(
                PreferencesManager.getMaxMeteredContentViews(context, SubscriptionManager.isLoggedIn(context)),
                fireflyConfig.getRegistrationMeteredContentViewCount(),
                SubscriptionManager.isLoggedIn(unwrap(getContext())));
        // Only the used-views counter is reset to 0; the toast reports the maximum, for example
        // "Meter count set to 5".
        PreferencesSynchKeeper.setIntPreference(unwrap(getContext()),
                IPreferencesRepository.USED_METERED_CONTENT_VIEWS, 0);
        Toast.makeText(unwrap(getContext()),
                String.format("Meter count set to %s", maxMeteredContentViews),
                 Toast.LENGTH_SHORT).show();
    }

    public void clearViewedArticles() {
        // Clears the stored ids of viewed metered articles, so those articles count again when
        // opened.
        preferencesRepository.clearViewedMeteredContentIds();
        Toast.makeText(unwrap(getContext()),
                "Cleared list of viewed metered content", Toast.LENGTH_SHORT).show();
    }

    public void onLawyereseButtonClick(String title, String url) {
        Intent intent = new Intent(unwrap(getContext()).getApplicationContext(), ActivityLawyerese.class);
        // SINGLE_TOP reuses an ActivityLawyerese that is already on top instead of stacking
        // another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(StringTags.TITLE, title);
        intent.putExtra(ActivityLawyerese.URL_TAG, url);

        unwrap(getContext()).startActivity(intent);
    }

    public void showSubscribeDialog() {
        // Cleared before the dialog so a pending settings subscribe click cannot record a new
        // retarget session; the dialog's subscribe path passes true, which leaves the flag false.
        isSubscribeButtonClicked = false;
        CartAbandonmentHelper.Companion.showAbandonDialog(getContext(), () -> {
            presenter.startAccountManagementSubscribe(true);
        });
    }

    public void showSingleSelectorDialog(ListPreference preferenceElement, int position) {
        // Entries are display labels and entry values are stored values, kept as parallel lists by
        // index; the dialog's which index points into both.
        String[] items = preferenceElement.getEntries().toArray(new String[0]);
        List<String> values = Arrays.asList(preferenceElement.getEntryValues().toArray(new String[0]));
        // The checked index is the position of the current value among the entry values; for
        // example values [a, b, c] with value b check item 1, and a value not in the list gives
        // -1, so nothing is checked.
        int checkedItem = values.indexOf(preferenceElement.getValue());
        AlertDialog.Builder builder = new AlertDialog.Builder(unwrap(getContext()));
        builder.setTitle(preferenceElement.getTitle());
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.onListPreferenceChanged(preferenceElement, which);
                // The position refers to the list of the visible screen. When a tabbed screen is
                // showing, notifyItemChanged updates that position in the tab lists.
                notifyItemChanged(position);
                dialog.dismiss();
            }});
        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Requires a TimePreference. The picker starts at the stored hour and minute in the default
     * time zone and runs in 12-hour mode because of the false flag.
     */
    public void showTimePickerDialog(PreferenceElement preferenceElement) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(((TimePreference) preferenceElement).getValue().getTimeInMillis());

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(unwrap(getContext()),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        ((TimePreference) preferenceElement).setValue(unwrap(view.getContext()), hourOfDay, minute);
                        presenter.onTimePreferenceChanged((TimePreference) preferenceElement);
                        // A time change carries no adapter position, so the presenter works out
                        // the row to refresh.
                        notifyItemChanged(presenter.getNotificationAdapterPosition(preferenceElement));
                    }
                }, hour, minute, false);

        timePickerDialog.show();
    }

    public void notifyItemChanged(int position) {
        // When tabs are showing, the same position is refreshed in every attached tab list long
        // enough to hold it; for example position 4 updates a tab with six rows and skips one with
        // three. Tab pages that show followed topics and have no list adapter are skipped.
        if (preferenceTabsLayout.getVisibility() == View.VISIBLE) {
            ViewPager viewPager = findViewById(R.id.topics_viewpager);
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View page = viewPager.getChildAt(i);
                if (page instanceof SettingsTabView) {
                    RecyclerView.Adapter tabAdapter = ((SettingsTabView) page).recyclerView.getAdapter();
                    if (tabAdapter != null && position >= 0 && position < tabAdapter.getItemCount()) {
                        tabAdapter.notifyItemChanged(position);
                    }
                }
            }
        } else if (adapter != null) {
            // The single-list adapter is refreshed without a range check.
            adapter.notifyItemChanged(position);
        }
    }

    public void notifyDataSetChanged() {
        // Only the single sub-screen list is rebound; the top-level and tab lists are not.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showEditItemDialog(final PreferenceElement preferenceElement, int position) {
        // Inflated with a null parent because the dialog supplies the container.
        View layout = LayoutInflater.from(unwrap(getContext())).inflate(R.layout.settings_edit_text, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(unwrap(getContext()));

        AutoCompleteTextView edittext = layout.findViewById(R.id.input);
        addAutocompleteSugestions(preferenceElement, edittext);
        builder.setTitle(preferenceElement.getTitle());
        builder.setView(layout);

        // Requires an EditTextPreference. The field is pre-filled only when the value differs from
        // the default, so a default value shows as an empty field; append puts the cursor after
        // the text.
        EditTextPreference element = (EditTextPreference) preferenceElement;
        if (!element.getValue().equals(element.getDefaultValue())) {
            edittext.append(element.getValue());
        }
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The typed text goes to the presenter before the row at the given position is
                // refreshed.
                presenter.onEditItemSelection(edittext.getText().toString(), preferenceElement);
                notifyItemChanged(position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.show();
    }


    private void addAutocompleteSugestions(final PreferenceElement preferenceElement, final AutoCompleteTextView edittext) {
        // Only the SECTION_FRONT preference gets suggestions, which are the module names from the
        // bundled navigation config.
        if (preferenceElement.getId() == PrefId.SECTION_FRONT) {
            Navigation navigation = NewsContent.getNavigation(unwrap(getContext()), R.raw.nav_config, new NavigationTransformer());
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(unwrap(getContext()), android.R.layout.simple_list_item_1, navigation.getAllModulesNames());
            edittext.setAdapter(adapter);
            // A threshold of 0 together with the touch listener shows the full list even when the
            // field is empty.
            edittext.setThreshold(0);
            edittext.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //Always show dropdown
                    edittext.showDropDown();
                    // Returning false lets normal touch handling such as focus and cursor
                    // placement go on after the dropdown opens.
                    return false;
                }
            });
        }
    }

    public void showSavedArticlesView() {
        ((ActivityNavigation)unwrap(getContext())).navigateToSavedArticles();
    }

    public void showMyTopicsView() {
        ((ActivityNavigation)unwrap(getContext())).navigateToMyTopics();
    }

    /**
     * One page of the tabbed screen: the follow-topics tab shows a FollowedTopicsView and every
     * other tab shows a preference list. The recyclerView field is read directly by the outer
     * notifyItemChanged.
     */
    private static class SettingsTabView extends FrameLayout {
        private CrosswordsSettingClickListener crosswordsSettingClickListener;
        private TextView heading;
        private RecyclerView recyclerView;
        private FollowedTopicsView followedTopicsView;

        public SettingsTabView(Context context, CrosswordsSettingClickListener crosswordsSettingClickListener) {
            super(context);
            init(context);
            // The listener is assigned after init because init does not need it; only setData
            // passes it on to the list adapter.
            this.crosswordsSettingClickListener = crosswordsSettingClickListener;
        }

        private void init(Context context) {
            inflate(context, R.layout.settings_tab, this);
            heading = findViewById(R.id.description);
            recyclerView = findViewById(R.id.preference_elements_rv);
            followedTopicsView = findViewById(R.id.followed_topics_view);
        }

        public void setData(PreferenceTab tab, SettingsPresenter presenter) {

            String title = tab.getSummary();
            // The heading shows only for a non-null, non-empty summary.
            if ((title != null) && !title.isEmpty()) {
                heading.setVisibility(View.VISIBLE);
                heading.setText(title);
            } else {
                heading.setVisibility(View.GONE);
            }

            if (tab.getId() == PrefId.FOLLOW_TOPICS_CATEGORY) {
                followedTopicsView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // The observer rechecks emptiness whenever topics are removed, and updateEmpty
                // handles a list that is already empty; in both cases the heading can only be
                // hidden, not shown.
                followedTopicsView.addObserver(new DataObserver());
                updateEmpty();
            } else {
                // Other tabs list their flattened preferences with the same presenter and
                // crossword listener as the single sub-screen list.
                recyclerView.setLayoutManager(new LinearLayoutManager(unwrap(getContext())));
                PreferenceElementsAdapter adapter = new PreferenceElementsAdapter(tab.getFlatPreferences(), presenter, crosswordsSettingClickListener);
                recyclerView.setAdapter(adapter);
            }
        }

        private void updateEmpty() {
            if (followedTopicsView.isEmpty()) {
                heading.setVisibility(View.GONE);
            }
        }

        private class DataObserver extends RecyclerView.AdapterDataObserver {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmpty();
            }
        }

    }

    /**
     * Turns the tabbed screen's elements into pager pages, one SettingsTabView for each
     * PreferenceTab, with tab titles as page titles.
     */
    private static class SettingsPagerAdapter extends PagerAdapter {

        private SettingsPresenter presenter;
        private Context context;
        private List<PreferenceTab> tabs;
        private CrosswordsSettingClickListener crosswordsSettingClickListener;

        SettingsPagerAdapter(Context context, List<PreferenceElement> screenData, SettingsPresenter presenter,
                             CrosswordsSettingClickListener crosswordsSettingClickListener) {
            this.context = context;
            this.presenter = presenter;
            this.crosswordsSettingClickListener = crosswordsSettingClickListener;
            tabs = new ArrayList<>();
            // Only PREFERENCE_TAB elements become pages and all others are dropped; for example
            // [tab, other, tab] gives two pages.
            for (PreferenceElement element : screenData) {
                if (element.getTypeId() == PrefType.PREFERENCE_TAB) {
                    tabs.add((PreferenceTab) element);
                }
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call builds a new page view, fills it from the tab at that position and adds it
            // to the pager, whose child pages notifyItemChanged walks.
            SettingsTabView view = new SettingsTabView(context, crosswordsSettingClickListener);
            view.setData(tabs.get(position), presenter);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Logs the position of the page the pager releases.
            Log.d("SettingsView", "SettingPagerAdapter.destroyItem() " + position);
        }
    }
}
