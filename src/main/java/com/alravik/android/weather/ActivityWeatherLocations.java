package com.alravik.android.weather;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.ErrorDialogFragment;
import com.alravik.android.utils.ErrorMessageUtility;
import com.alravik.android.utils.FragmentAlertDialog;
import com.alravik.android.utils.ISectionEnum;
import com.alravik.android.utils.PermissionsUtility.PermissionState;
import com.alravik.android.utils.StringTags;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * This activity controls the location list for the weather application.
 *
 */
@AndroidEntryPoint
public class ActivityWeatherLocations extends Hilt_ActivityWeatherLocations implements ErrorDialogFragment.ErrorDialogFragmentListener {

	/**
	 * Tag under which the "go to settings" dialog is shown, qualified by the canonical class name
	 * so it cannot collide with other dialog tags in the same fragment manager.
	 */
	private static final String LOCATION_DIALOG_FRAGMENT_TAG = ActivityWeatherLocations.class.getCanonicalName()
			+ "_LOCATION_DIALOG_FRAGMENT_TAG";

	/**
	 * Button handler for the settings dialog; it is static and receives the activity on each
	 * click, so it holds no reference to an activity that may since have been recreated.
	 */
	private static class LocationDialogListener implements FragmentAlertDialog.OnButtonClickListener {

		@Override
		public void onPositiveClicked(Activity activity) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// The "package" scheme with this app's package name opens this app's own details
			// screen, where a permanently blocked permission can still be granted by hand.
			Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
			intent.setData(uri);
			activity.startActivity(intent);
		}

		@Override
		public void onNegativeClicked(Activity activity) {
			// nothing to do
		}

	}

	/**
	 * Intent extra and saved-state key selecting what to do on open; values are the JUMP_TO_*
	 * constants, and any other value falls through to doing nothing.
	 */
	public static final String JUMP_TO_MODE_TAG = ActivityWeatherLocations.class.getSimpleName() + "_JUMP_TO_MODE_TAG";
	public static final int JUMP_TO_NOTHING = 0;
	public static final int JUMP_TO_SEARCH = 1;
	public static final int JUMP_TO_ADD_CURRENT_LOCATION = 2;
	public static final int JUMP_TO_LIVE_LOCATION = 3;

	@Inject
	IAnalyticsService analytics;

	@Inject
	ISectionEnum sectionEnum;

	@Inject
	IPreferencesRepository preferencesRepository;

	private FragmentWeatherLocations locationsFragment;
	private int jumpMode = JUMP_TO_NOTHING;

	/**
	 * Set once state is saved and cleared on resume; fragment transactions committed while it is
	 * true would throw, so dialog code checks it first.
	 */
	private boolean afterOnSaveInstanceState = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.activity_weather_locations);
		jumpMode = getIntent().getIntExtra(JUMP_TO_MODE_TAG, JUMP_TO_NOTHING);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Provide the option for back navigation.
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setLogo(R.drawable.logo_weather);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getWindow().setStatusBarColor(ContextCompat.getColor(this, sectionEnum.getStatusBarColorForSection(this,
				"WEATHER")));

		// A restored bundle overrides the intent extra. Because jumpMode is reset to nothing
		// before any save, a restore normally replays no jump.
		if (bundle != null) // if the app restored from an Android memory cleanse, restore transient values as well
			jumpMode = bundle.getInt(JUMP_TO_MODE_TAG);

		// Requires the layout to declare the fragment statically, since the jump branches below
		// dereference it without a null check.
		locationsFragment = (FragmentWeatherLocations) getSupportFragmentManager().findFragmentById(R.id.fragmentWeatherLocations);

		if (jumpMode == JUMP_TO_SEARCH) {
			onSearchRequested();
		}

		else if (jumpMode == JUMP_TO_ADD_CURRENT_LOCATION) {
			locationsFragment.jumpToAddCurrentLocationWhenReady(true);
		}

		else if (jumpMode == JUMP_TO_LIVE_LOCATION) {
			locationsFragment.jumpToLiveLocationWhenReady(true);
		}

		// Cleared after acting once so that a later save and restore does not repeat the jump.
		jumpMode = JUMP_TO_NOTHING;
	}

	@Override
	public void onStart() {
		super.onStart();
		trackOmniture();
	}

	@Override
	protected void onResume() {
		super.onResume();

		afterOnSaveInstanceState = false;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) { // save any transient information so a later memory cleanse will restore properly
		super.onSaveInstanceState(bundle);

		bundle.putInt(JUMP_TO_MODE_TAG, jumpMode);

		afterOnSaveInstanceState = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void trackOmniture() {
		analytics.trackWeather("locations", getApplicationContext());
	}

	/**
	 * Any dialog already shown under the shared tag is removed first, so at most one error dialog
	 * is on screen.
	 */
	public void displayTooManyLocationsError() {
		// error can occur while the app is being torn down and should be ignored in that case
		if ((afterOnSaveInstanceState == false) && (isDestroyed() == false)) {
			dismissErrorDialog();
			errorDialogFragment = ErrorMessageUtility.createErrorDialogWithMessage(R.string.error_message_too_many_locations);
			errorDialogFragment.show(getSupportFragmentManager(), StringTags.DIALOG_FRAGMENT);
		}
	}

	@Override
	public void dismissErrorDialog() {
		// error can occur while the app is being torn down and should be ignored in that case
		if ((afterOnSaveInstanceState == false) && (isDestroyed() == false)) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			Fragment fragment = getSupportFragmentManager().findFragmentByTag(StringTags.DIALOG_FRAGMENT);

			if (fragment != null) {
				transaction.remove(fragment);
			}

			// The transaction is committed even when nothing was found to remove.
			transaction.commit();
		}
	}

	@Override
	public boolean onSearchRequested() {
		// Search starts only while the fragment reports room for another location; otherwise the
		// limit error is shown instead.
		if (locationsFragment.roomForAnotherWeatherLocation()) {
			doSearch();
		}

		else {
			displayTooManyLocationsError();
		}

		// Always reports false, whether or not search was started.
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so a later getIntent() sees the newest extras; onCreate does
		// not run again, so no jump is replayed here.
		setIntent(intent);
	}

	/**
	 * Goes straight to the framework search, skipping the location-count check in this class's
	 * override.
	 */
	public boolean doSearch() {
		return super.onSearchRequested();
	}

	protected DialogFragment errorDialogFragment;

	@Override
	public void showErrorDialogWithException(Exception error) {

	}

	@Override
	public void showErrorDialogWithMessage(int stringId) {

	}

	@Override
	public void errorDialogFragmentButtonClicked() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// all location permission related requests use request code 3.
		// For the permission request used when a user selects "Use current location" button
		// or "enable current location" option submenu item for an existing user location
		if (requestCode == 3) {
			// for each permission, update its permission state in the preferences and take certain action depends on its permission state

			for (int i = 0; i < permissions.length; i++) {
				// Walks permissions and grantResults together by index, so the two arrays must be
				// the same length.
				PermissionState permissionState;
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					permissionState = PermissionState.ALLOWED;
				} else {
					permissionState = PermissionState.DENIED;
					// Both "Deny" and "Deny & don't ask again" calls this method
					// Just because user selects "Deny", at this point we cannot determine if that request was with or without "Don't ask again"
					// because both cases will call the same method with exactly the same response.
					// We assumes it's with "Don't ask again" if shouldShowRequestPermissionRationale(permission) returns false
					// This is not fool proof plan. There are cases where this logic will deem it a "Deny & don't ask again",
					// when the user really didn't click the "Don't ask again"
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
						// The first denial without a rationale only sets the blocked flag and
						// stays DENIED. Only a later such denial, with the flag already set,
						// becomes BLOCKED and leads to the settings prompt.
						if (!preferencesRepository.getPermissionBlocked(permissions[i])) {
							// Permission request was denied for the first time.
							preferencesRepository.setPermissionBlocked(permissions[i], true);
						} else {
							// Permission request was denied permanently.
							permissionState = PermissionState.BLOCKED;
						}
					}
				}
				onPermissionResult(permissions[i], permissionState);
			}
		}
	}

	// Developer requested notifications for the result of a permission call
	protected void onPermissionResult(String permission, PermissionState permissionState) {
		// Only ACCESS_COARSE_LOCATION permission is handled.
		if (permission.equals(ACCESS_COARSE_LOCATION)) {
			// A plain DENIED result does nothing, so the user can be asked again later.
			if (permissionState == PermissionState.ALLOWED) {
				// refresh location list fragment
				locationsFragment.onLocationPermissionGranted();
			} else if (permissionState == PermissionState.BLOCKED) {
				suggestSettings();
			}
		}
	}

	private void suggestSettings() {
		// Shown through the framework fragment manager, not the support one used by the error
		// dialogs, so dismissErrorDialog never finds or removes it.
		FragmentAlertDialog.newInstance(getString(R.string.location_permission_reverse_no_title), true,
				getString(R.string.location_permission_reverse_no), true, getString(R.string.go_to_settings_button), false,
				null, new ActivityWeatherLocations.LocationDialogListener()).
				show(getFragmentManager(), ActivityWeatherLocations.LOCATION_DIALOG_FRAGMENT_TAG);
	}

}
