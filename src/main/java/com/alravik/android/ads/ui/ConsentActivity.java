/*
 * Builds the consent screen in code with no layout resource. GROUPS and LABELS are parallel
 * arrays, so index i pairs a group with its label and its checkbox. The boxes start from the
 * stored statuses, which are written back together only when Save is pressed.
 */
package com.alravik.android.ads.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alravik.android.ads.ConsentService;
import com.alravik.android.news.R;

/**
 * The privacy consent screen ("do not sell"): one switch per consent group, showing whether it is
 * allowed; Save stores the choices and closes with RESULT_OK.
 */
public class ConsentActivity extends AppCompatActivity {
    /**
     * Must keep the same length and order as LABELS, or indexing throws or a group gets the wrong
     * label.
     */
    private static final String[] GROUPS = {ConsentService.ADJUST_ID, ConsentService.KRUX_ID, ConsentService.ADVERTISING_TOOLS};
    private static final int[] LABELS = {R.string.consent_performance, R.string.consent_targeting, R.string.consent_advertising};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        CheckBox[] boxes = new CheckBox[GROUPS.length];
        for (int i = 0; i < GROUPS.length; i++) {
            boxes[i] = new CheckBox(this);
            boxes[i].setText(LABELS[i]);
            // Unless denied, a box starts checked, so a group not yet asked starts allowed.
            boxes[i].setChecked(ConsentService.authorizationStatus(this, GROUPS[i]) != ConsentService.DENIED);
            layout.addView(boxes[i]);
        }
        Button save = new Button(this);
        save.setId(R.id.consent_save);
        save.setText(R.string.settings_consent_save);
        save.setOnClickListener(v -> {
            for (int i = 0; i < GROUPS.length; i++) {
                // Writes every group, so a group never asked becomes an explicit 1 or 0.
                ConsentService.setAuthorizationStatus(this, GROUPS[i], boxes[i].isChecked());
            }
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(save);
        setContentView(layout);
    }
}
