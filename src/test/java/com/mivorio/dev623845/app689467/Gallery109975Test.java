package com.mivorio.dev623845.app689467;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery109975Test {
    /**
     * Context menu group ids; pick matches items by group, not by position.
     */
    private static final int WALLPAPER = 1;
    private static final int SHARE = 3;

    private Gallery109975 activity;
    private RecyclerView recycler;

    @Before
    public void startIndex() {
        activity = Robolectric.setupActivity(Gallery109975.class);
        shadowOf(Looper.getMainLooper()).idle();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** Long-presses the cell at position and picks the context menu item of the group. */
    private void pick(int position, int group) {
        // Builds the long-press menu without a real long press.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        recycler.getChildAt(position).createContextMenu(menu);

        for (int ii = 0; ii < menu.size(); ++ii) {
            MenuItem item = menu.getItem(ii);
            if (item.getGroupId() == group) {
                // The screen must report the item as handled.
                assertTrue(activity.onContextItemSelected(item));
                return;
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    private File wallpaperCopy() {
        // Where the wallpaper copy is expected; the denied case checks it is absent.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Food Wallpapers/wallpaper.jpg");
    }

    @Test
    public void showsThumbnailsAsDecodedImages() throws InterruptedException {
        // The index shows three photos.
        assertEquals(3, recycler.getChildCount());

        for (int ii = 0; ii < recycler.getChildCount(); ++ii) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(ii).findViewById(R.id.thumbnail);

            // The tag clears once the decoded bitmap is shown; Glide decodes off the main thread,
            // so this polls up to 500 times 10ms, about 5 seconds.
            for (int wait = 0; wait < 500 && thumbnail.getTag() != null; ++wait) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Drawable drawable = thumbnail.getDrawable();
            assertTrue(drawable instanceof BitmapDrawable);
            // GlideConfiguration, registered in the manifest, asks for ARGB_8888.
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) drawable).getBitmap().getConfig());
        }
        // The first photo is red: strong red and weak green at a sample pixel.
        int red = ((BitmapDrawable) ((ImageView) recycler.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable()).getBitmap().getPixel(10, 10);
        assertTrue(Color.red(red) > 150 && Color.green(red) < 100);
    }

    @Test
    public void tapOpensThePagerAtThatPosition() {
        recycler.getChildAt(2).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery109975_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default would show a missing extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareStreamsThePhotoThroughTheAssetProvider() throws Exception {
        // The second cell's photo is green.jpg.
        pick(1, SHARE);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(TestFiles.asset(activity, "green.jpg"), TestFiles.read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperAfterTheGrantCopiesThePhotoAndStartsTheChooser() throws Exception {
        pick(0, WALLPAPER);
        // The first wallpaper pick asks for storage permission instead of copying.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Empties the queue, so the next started intent is the one after the grant.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertArrayEquals(TestFiles.asset(activity, "red.jpg"), TestFiles.read(new FileInputStream(wallpaperCopy())));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser gets the MediaStore row made for the copy.
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(wallpaperCopy().getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // The row goes into the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertNotNull(attach.getData());
    }

    @Test
    public void afterAnEarlierRefusalTheRationaleAsksAgain() {
        // Simulates an earlier refusal, so the rationale dialog comes before any request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        pick(0, WALLPAPER);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // No request has been made while the dialog is up.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** The index, with the second photo name read from resources as an empty entry. */
    public static class EmptyEntryGallery extends Gallery109975 {
        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // Reuses the base assets and configuration, so only getStringArray differs.
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String[] getStringArray(int id) {
                    String[] names = super.getStringArray(id);
                    if (id == R.array.Gallery109975_photo_files) {
                        names[1] = new String("");
                    }
                    return names;
                }
            };
        }
    }

    @Test
    public void anEmptyPhotoNameSharesNothing() {
        activity = Robolectric.setupActivity(EmptyEntryGallery.class);
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        pick(1, SHARE);

        // Neither a chooser nor a send is started for an empty name.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionSetsNothing() {
        pick(0, WALLPAPER);
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        // Nothing is copied when permission is denied.
        assertFalse(wallpaperCopy().exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAnAppForTheChooserThePhotoIsSetDirectly() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes starting an intent that no app handles fail, as on a device.
        shadowOf(activity.getApplication()).checkActivities(true);
        pick(2, WALLPAPER);

        // The third photo, blue, must become the system wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        int blue = wallpaper.getPixel(10, 10);
        assertTrue(Color.blue(blue) > 150 && Color.red(blue) < 100);

        // The system's change broadcast confirms it once.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
