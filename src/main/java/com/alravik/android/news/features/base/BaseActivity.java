package com.alravik.android.news.features.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.utils.ErrorDialogFragment;
import com.alravik.android.utils.ErrorMessageUtility;
import com.alravik.android.utils.StringTags;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The base of the app's screens: the navigation module the screen belongs to, the action bar's up
 * button, and one error dialog at a time.
 */
@AndroidEntryPoint
public abstract class BaseActivity extends Hilt_BaseActivity implements ErrorDialogFragment.ErrorDialogFragmentListener {

    @Inject
    protected IPreferencesRepository preferencesRepository;

    @Inject
    protected IWeatherUrlProducer weatherUrlProducer;

    /**
     * The navigation module named by the intent's {@link StringTags#MODULE} extra, else the first
     * module of the navigation; null only when the navigation has no modules.
     */
    protected NavModule currentModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Navigation navigation = NewsContent.getNavigation(this, R.raw.nav_config);
        String moduleName = getIntent().getStringExtra(StringTags.MODULE);
        // A missing name, or a name the navigation does not return, falls back to the first
        // module.
        currentModule = moduleName != null ? navigation.getModuleByName(moduleName) : null;
        if (currentModule == null) {
            List<NavModule> modules = navigation.getAllModules();
            // With no modules in the navigation, currentModule stays null, so subclasses must
            // handle null.
            currentModule = modules.isEmpty() ? null : modules.get(0);
        }
    }

    /** What the action bar's up button does here. */
    protected abstract ActivityUpBehavior getActivityNavType();

    /** The up button's action on a screen whose {@link #getActivityNavType()} is CUSTOM. */
    protected void onUpCustom() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here. CUSTOM calls onUpCustom, and every other behaviour
        // acts as back.
        if (item.getItemId() == android.R.id.home) {
            if (getActivityNavType() == ActivityUpBehavior.CUSTOM) {
                onUpCustom();
            } else {
                onBackPressed();
            }
            // Returning true consumes the home click so it is not handled again.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showErrorDialogWithException(Exception error) {
        showErrorDialog(this, ErrorMessageUtility.createErrorDialogWithException(error));
    }

    @Override
    public void showErrorDialogWithMessage(int stringId) {
        showErrorDialog(this, ErrorMessageUtility.createErrorDialogWithMessage(stringId));
    }

    /**
     * Replaces any error dialog on the activity's screen (this one's, or another listener's that
     * is no BaseActivity). Nothing is shown once the screen is finishing or its state is saved,
     * when a fragment transaction may no longer run.
     */
    public static void showErrorDialog(FragmentActivity activity, DialogFragment dialog) {
        // Showing a dialog after the state is saved throws IllegalStateException, so the call is
        // dropped instead.
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // Any earlier dialog is removed first, so one dialog at most holds the tag.
        dismissErrorDialog(activity);
        dialog.show(activity.getSupportFragmentManager(), StringTags.DIALOG_FRAGMENT);
    }

    @Override
    public void dismissErrorDialog() {
        dismissErrorDialog(this);
    }

    public static void dismissErrorDialog(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Committing after the state is saved would throw, so the old dialog stays.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        Fragment dialog = fragmentManager.findFragmentByTag(StringTags.DIALOG_FRAGMENT);
        if (dialog != null) {
            fragmentManager.beginTransaction().remove(dialog).commit();
        }
    }

    @Override
    public void errorDialogFragmentButtonClicked() {
        dismissErrorDialog();
    }
}
