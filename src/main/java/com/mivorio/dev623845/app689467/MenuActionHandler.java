package com.mivorio.dev623845.app689467;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MenuItem;

public final class MenuActionHandler {
    private MenuActionHandler() {}

    /** Handles the items every screen shares: up returns to the screen before. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes rather than navigating up, so the user returns to whatever started this
            // screen.
            activity.finish();
            return true;
        }

        return false;
    }

    /** The theme that the manifest gives the activity, else the application's. */
    public static int getThemeId(Activity activity) {
        try {
            // getThemeResource gives the activity's own theme, or the application's when the
            // manifest sets none.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if this activity is not declared in the manifest.
            return activity.getApplicationInfo().theme;
        }
    }
}
