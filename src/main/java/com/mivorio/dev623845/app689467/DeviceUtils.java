package com.mivorio.dev623845.app689467;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {}

    /**
     * Whether the device has no wallpaper or does not let this user set one. Needs no Context, as
     * it is asked from field initialisers.
     */
    public static boolean isWallpaperUnsupported() {
        // The two checks below are not there before N, so older devices count as supported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }

        // MivorioApplication.getInstance() is set only once the application's onCreate has run.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());

        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /** A chooser to share the app as text. */
    public static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The share text takes the app name, then the package name, as its two arguments.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName, activity.getPackageName()));

        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
