package com.alravik.android.news.features.manage_publications;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The local publications' list: one row per publication of the local properties config, ticked
 * when followed; a tap follows or stops following it, up to the limit of the reader's access.
 */
@AndroidEntryPoint
public class PublicationsView extends Hilt_PublicationsView {

    @Inject
    IPublicationRepository publicationRepository;

    @Inject
    IConfigurationRepository configurationRepository;

    /**
     * The Hilt base constructor injects the fields, so init() must run after super(): it reads
     * both repositories.
     */
    public PublicationsView(Context context) {
        super(context);
        init();
    }

    public PublicationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds every row once. The limit text and the ticks show the state at that moment and are
     * not updated later.
     */
    private void init() {
        setOrientation(VERTICAL);
        // One view model per view, built with the injected repositories. The followed list it
        // reads is the repository's shared state.
        PublicationsViewModel viewModel = new PublicationsViewModel(publicationRepository, configurationRepository);
        TextView limit = new TextView(getContext());
        // The limit is read once here. A change of access shows only when the view is built again.
        limit.setText(getResources().getString(R.string.local_promo_view_body, Utils.numberString(getContext(), viewModel.getLimit())));
        addView(limit);
        for (LocalProperty property : LocalPropertiesConfiguration.getLocalPropsConfig(getContext()).getLocalProperties()) {
            CheckBox row = new CheckBox(getContext());
            row.setText(property.getPublicationName());
            row.setChecked(viewModel.getFollowedPublications().getValue().contains(property.getSiteCode()));
            // a publication past the limit stays unticked
            row.setOnClickListener(v -> {
                // A CheckBox flips its own state before the click listener runs, so a refused add
                // has to be turned back here.
                if (!viewModel.toggle(property.getSiteCode())) {
                    row.setChecked(false);
                }
            });
            addView(row);
        }
    }

    /** The list in a dialog; onDone runs when the reader is done with it. */
    public static void show(Context context, Runnable onDone) {
        // onDone runs only from the OK button. Leaving the dialog any other way does not call it.
        new AlertDialog.Builder(context)
                .setTitle(R.string.your_publications)
                .setView(new PublicationsView(context))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onDone.run())
                .show();
    }
}
