package com.mivorio.dev623845.app689467;

/**
 * The launcher: the dashboard of the app's screens.
 */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean shouldShowAds() {
        // Follows the shared ad setting in MivorioActivity.
        return shouldShowAd();
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }
}
