/*
 * Builds the home-screen choice as a radio group in code, with one button for each option the
 * navigation has. Button ids are the option index plus 1, so the listener can map the checked id
 * straight back to its option. The initial check happens before the listener is attached, so
 * opening the screen stores and tracks nothing. Only a user's pick is saved and reported.
 */
package com.alravik.android.news.settings.home_selection;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.impl.DefaultHomeOption;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.news.settings.SettingsActivity;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The home screen choice: the config's home options that the navigation has, the stored one (else the config's default)
 * checked; a pick is stored and tracked.
 */
@AndroidEntryPoint
public class ActivityHomeScreenSelection extends Hilt_ActivityHomeScreenSelection {
    @Inject
    IApplicationConfiguration configs;
    @Inject
    IAnalyticsService analytics;

    @Override
    protected void showContent() {
        List<DefaultHomeOption> options = DefaultHomeServiceImpl.getHomeScreenOptions();
        String current = preferences.getDefaultHomeScreen();
        RadioGroup group = new RadioGroup(this);
        for (int i = 0; i < options.size(); i++) {
            DefaultHomeOption option = options.get(i);
            RadioButton button = new RadioButton(this);
            // For example, the third option gets id 3, and the listener subtracts 1 to get index
            // 2.
            button.setId(i + 1);
            button.setText(option.getDisplayName());
            group.addView(button);
            // A stored name picks its option. When nothing is stored, every option flagged as
            // default gets checked.
            if (current != null ? current.equals(option.getName()) : option.isDefault()) {
                group.check(button.getId());
            }
        }
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            DefaultHomeOption option = options.get(checkedId - 1);
            preferences.setDefaultHomeScreen(option.getName());
            analytics.gaDefaultHomeFront(getApplicationContext(), option.getDisplayName());
        });
        setContentView(group);
    }
}
