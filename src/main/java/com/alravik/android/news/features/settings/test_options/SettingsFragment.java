/*
 * Builds a single TextView in code, with no layout inflated, that lists the assigned variant names
 * and then one "name: value" line for each of five flags. Some values are read through
 * RemoteConfig.INSTANCE and others through static members, and each is read once when the view is
 * created. A flag that changes later shows only after the view is made again. Field injection
 * comes from the Hilt_SettingsFragment base class, since this class declares no injected fields.
 */
package com.alravik.android.news.features.settings.test_options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alravik.android.news.R;
import com.alravik.android.news.features.configuration.RemoteConfig;

import dagger.hilt.android.AndroidEntryPoint;

/** QA: the Remote Config A/B variants assigned to this install, and the flags they set. */
@AndroidEntryPoint
public class SettingsFragment extends Hilt_SettingsFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RemoteConfig config = RemoteConfig.INSTANCE;
        TextView text = new TextView(inflater.getContext());
        // The view is built in code, so this resource id is the only way to find it by id.
        text.setId(R.id.remote_config_variants);
        // Each flag is joined with "\n", so the text has six lines: the variants first, then one
        // per flag in this order.
        text.setText("Variants: " + RemoteConfig.variantsAssigned()
                + "\nshowRecommendedForYouModule: " + config.getShowRecommendedForYouModule()
                + "\nshowMultiPrepurchaseScreen: " + config.getShowMultiPrepurchaseScreen()
                + "\nhidePrepurchaseScreenAnnualBullets: " + config.getHidePrepurchaseScreenAnnualBullets()
                + "\nusePrepurchaseScreenAsBlocker: " + RemoteConfig.getUsePrepurchaseScreenAsBlocker()
                + "\nfrontToastVariant: " + config.getFrontToastVariant());
        return text;
    }
}
