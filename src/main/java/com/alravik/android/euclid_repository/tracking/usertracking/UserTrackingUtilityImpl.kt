/*
 * Implements UserTrackingUtility with no members of its own.
 */
package com.alravik.android.euclid_repository.tracking.usertracking

class UserTrackingUtilityImpl : UserTrackingUtility
