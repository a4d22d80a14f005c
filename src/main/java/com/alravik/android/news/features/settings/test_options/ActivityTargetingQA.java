/*
 * Shows ad targeting diagnostics as plain text in a single TextView built in code. The text has
 * two fixed lines, followed by one line per config entry when the targeting configuration is the
 * concrete implementation.
 */
package com.alravik.android.news.features.settings.test_options;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alravik.android.ads.AdUtility;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.targeting.TargetingConfiguration;
import com.alravik.android.news.features.base.targeting.TargetingConfigurationImpl;

import java.util.Map;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/** QA: the ad targeting in use: the API environment, the device's targeting id and the targeting config. */
@AndroidEntryPoint
public class ActivityTargetingQA extends Hilt_ActivityTargetingQA {
    @Inject
    IPreferencesRepository preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected preferences field is read right after this, so this call must come first.
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder()
                .append("API environment: ").append(preferences.getApiEnvironment()).append('\n')
                .append("Device targeting id: ").append(AdUtility.getStoredDeviceTargetingId(this)).append('\n');
        TargetingConfiguration config = TargetingConfiguration.getTargetingConfig(this);
        // Other configuration types expose no map here, so for them only the first two lines are
        // shown.
        if (config instanceof TargetingConfigurationImpl) {
            for (Map.Entry<String, Object> entry : ((TargetingConfigurationImpl) config).getConfig().entrySet()) {
                // Each entry becomes one "key: value" line; for example, key "a" with value 1
                // gives "a: 1", and a null value prints as "null".
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        TextView view = new TextView(this);
        view.setId(R.id.targeting_text);
        view.setText(text);
        setContentView(view);
    }
}
