package com.mivorio.dev623845.app689467;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {}

    /** A large or extra-large screen. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // The size constants rise from small to extra large, so this takes in both large sizes.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen's width in density-independent pixels, the width a baseline phone would have. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Example: 1080px at density 3 gives 360; the cast drops any fraction.
        return (int)(metrics.widthPixels / metrics.density);
    }
}
