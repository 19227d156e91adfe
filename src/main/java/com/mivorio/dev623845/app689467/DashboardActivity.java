/*
 * Base activity for dashboard screens, where subclasses decide whether to hide the action bar and
 * whether to show ads. onCreate either hides the action bar or finds this class's position in
 * getActivityNames(), then loads a banner into contentAdLayout when ads are on, and initializes
 * the ad helper. The options menu adds a share item handled here, and other items go to
 * MenuActionHandler and then the superclass.
 */
package com.mivorio.dev623845.app689467;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView headerImage;
    /**
     * Holds -1 when the action bar is hidden or the class is not listed; otherwise it is this
     * class's index in getActivityNames().
     */
    int classIndex = -1;

    protected abstract boolean shouldShowAds();
    protected abstract boolean shouldHideActionBar();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (classIndex == -1) {
            String[] activities = getActivityNames();
            String name = getClass().getName();
            String packageName = getPackageName() + '.';

            classIndex = -1;

            for (int ii = 0, len = activities.length; ii < len; ++ii) {
                // Listed names are relative to the application package, so an entry "Foo" matches
                // the class "<package>.Foo".
                if (name.equals(packageName + activities[ii])) {
                    classIndex = ii;
                    break;
                }
            }
        }

        // contentAdLayout must be in the content view by this point, because findViewById returns
        // null if it is missing.
        if (shouldShowAds()) {
            AdHelper.loadBannerAd(
                    this,
                    (LinearLayout)findViewById(R.id.contentAdLayout));
        }

        AdHelper.initialize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after the XML menu is inflated and is always shown as an
        // action.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);

        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the image and background drops the view's references to its drawables.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is checked first, then MenuActionHandler, then the superclass, and false is
        // returned only when none of them handles the item.
        if (item.getItemId() == R.id.share) {
            Intent intent = DeviceUtils.createShareIntent(this);

            startActivity(intent);
            return true;
        } else if (MenuActionHandler.handleMenuItem(this, item)) {
            return true;
        } else if (super.onOptionsItemSelected(item)) {
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
