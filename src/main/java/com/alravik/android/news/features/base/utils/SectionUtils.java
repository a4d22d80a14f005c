package com.alravik.android.news.features.base.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.news.R;
import com.alravik.android.utils.StringTags;

import java.util.ArrayList;
import java.util.List;

/**
 * Section (nav module) helpers.
 */
public class SectionUtils {

    private SectionUtils() {
    }

    /**
     * Home screen shortcuts, one per top-level section of the bundled navigation, as many as the
     * launcher allows. Each opens the app with the section's name in {@link StringTags#MODULE}.
     * When the config turns shortcuts off, the app's shortcuts are removed.
     */
    public static void initShortcuts(Context context, boolean useHomeScreenShortcuts) {
        // Turning shortcuts off also clears the ones published on an earlier run, so the launcher
        // keeps none left over.
        if (!useHomeScreenShortcuts) {
            ShortcutManagerCompat.removeAllDynamicShortcuts(context);
            return;
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent there is nothing to base the shortcut intents on; shortcuts
        // already published are left as they are.
        if (launchIntent == null) {
            return;
        }
        // The launcher's cap. With a cap of 4, only the first four usable sections get shortcuts,
        // in navigation order.
        int maxShortcuts = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context);
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        for (NavModule module : NewsContent.getNavigation(context, R.raw.nav_config).getAllModules()) {
            if (shortcuts.size() >= maxShortcuts) {
                break;
            }
            // A shortcut needs an id (the name) and a label. Modules missing either are skipped
            // and do not count toward the cap.
            if (TextUtils.isEmpty(module.getName()) || TextUtils.isEmpty(module.getDisplayName())) {
                continue;
            }
            // The copy keeps the launch component. Shortcut intents must carry an action, hence
            // ACTION_VIEW.
            Intent intent = new Intent(launchIntent)
                    .setAction(Intent.ACTION_VIEW)
                    .putExtra(StringTags.MODULE, module.getName());
            shortcuts.add(new ShortcutInfoCompat.Builder(context, module.getName())
                    .setShortLabel(module.getDisplayName())
                    .setIntent(intent)
                    .build());
        }
        // Replaces the whole dynamic set, so sections gone from the navigation lose their
        // shortcuts; an empty list removes them all.
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts);
    }

    /** The nav module whose front is [frontId] ("<module name>_mobile"); null when none is. */
    public static NavModule getSectionByFrontId(Context context, String frontId) {
        for (NavModule module : NewsContent.getNavigation(context, R.raw.nav_config).getAllModules()) {
            // Module "sports" matches front id "sports_mobile". The first matching module in
            // navigation order wins.
            if ((module.getName() + "_mobile").equals(frontId)) return module;
        }
        return null;
    }

    /**
     * A section shown as one row of the sections list: one without subsections, or a folder of one
     * (which opens that one).
     */
    public static boolean isSimpleSection(NavModule navModule) {
        List<? extends NavModule> children = navModule.getChildren();
        // Null children counts as no subsections.
        return children == null || children.size() <= 1;
    }
}
