package com.mivorio.dev623845.app689467;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the device which apps can take a wallpaper.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {}

    /** Whether an app takes a photo through ACTION_ATTACH_DATA. */
    public static boolean useChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** Whether the device has a wallpaper picker to fall back on. */
    public static boolean canHandleWallpaper() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void handleWallpaper(Activity activity) {
        // Throws ActivityNotFoundException when canHandleWallpaper is false.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        // Needs MivorioApplication's onCreate to have run, or getInstance returns null here.
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
