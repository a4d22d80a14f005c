package com.alravik.android.news;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The app's Application (the manifest's): ApplicationCore's start, with the app's Hilt component
 * (DaggerEuclidApp_HiltComponents_SingletonC) built by its generated base, Hilt_EuclidApp.
 */
@HiltAndroidApp
public class EuclidApp extends Hilt_EuclidApp {
}
