package com.mivorio.dev623845.app689467;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: gives each its theme, layout, title, up button and ad area through
 * the hooks below.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** The app's ad setting names an ad network; "none" turns ads off. */
    public static class AdSettings {
        public boolean isEnabled(Activity activity, String adNetwork) {
            // Any value but "none", null included, counts as on.
            return !"none".equals(adNetwork);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before any view exists.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    /**
     * Lays out the screen and sets its title, up button and ads; subclasses call it right after
     * super.onCreate.
     */
    protected void initActivity() {
        setContentLayout();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();

        // The bar is null when the theme has none; only detail screens get an up button.
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // With the setting "none" this is false, so loadAds is never called from here.
        if (shouldShowAd()) {
            loadAds();
        }
    }

    protected abstract void setContentLayout();

    protected String getActivityTitle() {
        // Defaults to the manifest label; String.valueOf turns a null title into "null".
        return String.valueOf(getTitle());
    }

    protected String getTitleText() {
        return getActivityTitle();
    }

    protected String getActivityType() {
        return null;
    }

    protected int getThemeStyle() {
        // Called from onCreate before super.onCreate, so overrides cannot rely on views or the
        // action bar.
        return MenuActionHandler.getThemeId(this);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean usesNavigationDrawer() {
        return false;
    }

    /** The app's screens, as class names relative to the package. */
    public String[] getActivityNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /** Asks AdSettings with the app's ad setting, "none". */
    protected boolean shouldShowAd() {
        // Always false, as AdSettings treats "none" as off.
        return new AdSettings().isEnabled(this, "none");
    }

    /** Fills the ad area; screens that show ads add their own. */
    public void loadAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared items come first; any other item goes to AppCompat.
        return MenuActionHandler.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
