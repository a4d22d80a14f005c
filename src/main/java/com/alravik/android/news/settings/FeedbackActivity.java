/*
 * showContent builds a vertical layout of a text box and a send button. A tap records an analytics
 * action, then opens an email chooser with the settings_feedback subject and the typed text as the
 * body.
 */
package com.alravik.android.news.settings;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.news.R;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/** Feedback: the reader writes it here and sends it by email to the feedback address. */
@AndroidEntryPoint
public class FeedbackActivity extends Hilt_FeedbackActivity {
    @Inject
    IAnalyticsService analytics;

    @Override
    protected void showContent() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(this);
        text.setId(R.id.feedback_text);
        text.setHint(R.string.settings_feedback_hint);
        Button send = new Button(this);
        send.setId(R.id.feedback_send);
        send.setText(R.string.settings_send);
        send.setOnClickListener(v -> {
            // Tracked on every tap, before the chooser opens, whether or not anything is then
            // sent.
            analytics.trackAction("settings|feedback|send", getApplicationContext());
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_feedback));
            // Read at tap time, so the body is whatever the box holds then, possibly empty.
            intent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
            // createChooser asks for an app on each tap instead of going straight to a default
            // mail app.
            startActivity(Intent.createChooser(intent, getString(R.string.settings_send)));
        });
        layout.addView(text);
        layout.addView(send);
        setContentView(layout);
    }
}
