package com.mivorio.dev623845.app689467;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this project: it loads no ads, so every ad
 * area stays empty.
 */
public final class AdHelper {
    private AdHelper() {}

    /**
     * Every method here returns at once and leaves the given layout as it is.
     */
    public static void initialize() {
    }

    public static void loadBannerAd(Activity activity, LinearLayout adLayout) {
    }

    public static void showAds(Activity activity, LinearLayout adLayout) {
    }

    public static void loadAds(Activity activity, LinearLayout adLayout, AdConfig.Position position) {
    }
}
