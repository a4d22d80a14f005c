package com.alravik.android.news.features.base.news

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The fronts' navigation view model, as the app's component builds it (no state of its own is read by any screen). */
@HiltViewModel
class NavigationViewModel @Inject constructor() : ViewModel()
