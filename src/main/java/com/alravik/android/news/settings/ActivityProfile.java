/*
 * showContent builds a vertical layout of name, email and a sign-out button. It looks up the user
 * from SubscriptionManager by the getUaid() of the configuration's getFireFlyConfig(). The button
 * logs out and closes the screen.
 */
package com.alravik.android.news.settings;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.gup.entities.GupUser;
import com.alravik.android.news.R;
import com.alravik.android.subscriptions.SubscriptionManager;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/** The signed-in reader's profile (name and email of the app's user-platform account) and sign out. */
@AndroidEntryPoint
public class ActivityProfile extends Hilt_ActivityProfile {
    @Inject
    IApplicationConfiguration appConfig;

    @Override
    protected void showContent() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        GupUser user = SubscriptionManager.getGupUser(this, appConfig.getFireFlyConfig().getUaid());
        TextView name = new TextView(this);
        name.setId(R.id.profile_name);
        TextView email = new TextView(this);
        email.setId(R.id.profile_email);
        // With no user found, both text views stay empty while the sign-out button is still shown.
        if (user != null) {
            name.setText(user.getWelcomeName());
            email.setText(user.getEmail());
        }
        Button signOut = new Button(this);
        signOut.setId(R.id.profile_sign_out);
        signOut.setText(R.string.settings_sign_out);
        // finish runs after logout, so the screen closes only once the logout call has returned.
        signOut.setOnClickListener(v -> {
            SubscriptionManager.logout();
            finish();
        });
        // The add order sets the top-to-bottom order: name, email, button.
        layout.addView(name);
        layout.addView(email);
        layout.addView(signOut);
        setContentView(layout);
    }
}
