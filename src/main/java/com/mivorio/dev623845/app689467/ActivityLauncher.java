/*
 * Starts a given intent from a given activity, one place for every screen launch.
 */
package com.mivorio.dev623845.app689467;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {}

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
