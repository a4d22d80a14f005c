/*
 * QA screen with two checkboxes, each mirroring one stored one-time flag. Its start state is read
 * from PreferencesManager, and every toggle writes the new value straight back, with no save step.
 * The layout is built in code rather than inflated.
 */
package com.alravik.android.news.settings.test_options;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.euclid_repository.IReaderProfileRepository;
import com.alravik.android.news.R;
import com.alravik.android.news.features.local_storage.PreferencesManager;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/** QA: sets the app's one-time states (the e-edition tutorial shown, the article coach mark seen). */
@AndroidEntryPoint
public class ActivityAppStateSetter extends Hilt_ActivityAppStateSetter {
    @Inject
    IPreferencesRepository preferences;
    @Inject
    IReaderProfileRepository readerProfileRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs inside this call through the base class's context-available listener, so
        // the injected fields are set only after it returns.
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        CheckBox tutorial = new CheckBox(this);
        // With an id, the framework saves and restores the checked state when the activity is
        // recreated.
        tutorial.setId(R.id.app_state_eedition_tutorial);
        tutorial.setText(R.string.settings_eedition_tutorial_shown);
        // The stored flag is applied before the listener is attached, so setting the start state
        // does not write it back.
        tutorial.setChecked(PreferencesManager.getEEditionTutorialShown(this));
        tutorial.setOnCheckedChangeListener((v, checked) -> PreferencesManager.setEEditionTutorialShown(this, checked));

        CheckBox coachMark = new CheckBox(this);
        coachMark.setId(R.id.app_state_coach_mark);
        coachMark.setText(R.string.settings_article_coach_mark_seen);
        coachMark.setChecked(PreferencesManager.hasCoachMarkInArticleSeen(this));
        coachMark.setOnCheckedChangeListener((v, checked) -> PreferencesManager.setCoachmarkArticleSeen(this, checked));

        layout.addView(tutorial);
        layout.addView(coachMark);
        setContentView(layout);
    }
}
