/*
 * Robolectric tests that start MainActivity and check its dashboard: the single grid cell opens
 * Gallery109975, and the share item starts a text chooser. The grid has 2 columns on a phone and 4
 * on an extra-large screen, and detaching the grid clears its adapter.
 */
package com.mivorio.dev623845.app689467;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private MainActivity activity;
    private RecyclerView recycler;

    @Before
    public void startTheApp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Runs whatever was posted to the main thread during setup before the recycler is read.
        shadowOf(Looper.getMainLooper()).idle();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @Test
    public void startsOnTheDashboardAndOpensThePhotoIndex() {
        assertEquals(1, recycler.getChildCount());
        recycler.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The explicit intent holds the full class name, the package plus the relative name from
        // the screen list.
        assertEquals(Gallery109975.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void sharesTheAppFromTheMenu() {
        shadowOf(activity).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text must include the package name, as createShareIntent formats it into
        // share_app_text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    @Test
    public void keepsTheColumnCountOnAPhone() {
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "xlarge-port-xhdpi")
    public void addsColumnsOnATablet() {
        // The xlarge qualifier makes the screen count as a tablet, where the grid is expected to
        // double its columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void dropsItsAdapterWhenDetached() {
        ((ViewGroup) recycler.getParent()).removeView(recycler);

        assertNull(recycler.getAdapter());
    }
}
