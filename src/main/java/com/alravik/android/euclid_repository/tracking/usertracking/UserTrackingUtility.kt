package com.alravik.android.euclid_repository.tracking.usertracking

/**
 * The application's user-tracking helper, created on first use by ApplicationCore.
 */
interface UserTrackingUtility
