package com.alravik.android.news.features.front.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alravik.android.euclid_repository.IPreferencesRepository;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/** The weather module's view on a front; the reader's weather settings come from the preferences. */
@AndroidEntryPoint
public class WeatherModuleCustomView extends Hilt_WeatherModuleCustomView {

    /**
     * Set by Hilt inside the base class's constructor, so it is filled before this class's
     * constructor body runs.
     */
    @Inject
    IPreferencesRepository preferencesRepo;

    public WeatherModuleCustomView(Context context) {
        super(context);
    }

    public WeatherModuleCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
