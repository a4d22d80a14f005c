package com.alravik.android.news.features.manage_publications;

import android.content.Context;
import android.util.AttributeSet;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.news.features.manage_publications.data.IPublicationRepository;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/** The local publications' list view, on the publication repository and the app config. */
@AndroidEntryPoint
public class PublicationsView extends Hilt_PublicationsView {

    @Inject
    IPublicationRepository publicationRepository;

    @Inject
    IConfigurationRepository configurationRepository;

    public PublicationsView(Context context) {
        super(context);
    }

    public PublicationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
