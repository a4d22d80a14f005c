package com.alravik.android.news;

import dagger.hilt.android.EarlyEntryPoint;

/** Generated wrapper for {@link ApplicationCore} {@code @EarlyEntryPoint} annotation. */
@EarlyEntryPoint
public interface HiltWrapper_ApplicationCore_ApplicationEarlyEntryPoint extends ApplicationCore.ApplicationEarlyEntryPoint {}
