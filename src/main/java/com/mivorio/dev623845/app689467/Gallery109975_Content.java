/*
 * Shows a gallery's photos full-screen in a swipeable pager and lets the user share a photo or set
 * it as wallpaper. Photo files, titles and captions come from string-array resources, and the
 * adapter builds one viewer fragment per position while keeping weak references to live fragments
 * so caption visibility can be pushed to them. Sharing copies the asset into app-private storage
 * and exposes it through a provider URI. Setting wallpaper first checks storage-write permission,
 * then either streams the asset into the wallpaper manager or copies it to a public pictures
 * folder and offers a "set as" chooser. A wallpaper-changed receiver, registered in onCreate,
 * reports success only when a direct wallpaper write is pending.
 */
package com.mivorio.dev623845.app689467;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery109975_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Created in onCreate; its weak fragment map is also read directly by the captions toggle in
     * onOptionsItemSelected.
     */
    PhotoPagerAdapter pagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    PhotoViewPager viewPager;
    int pendingPosition = -1;
    /**
     * When true, onCreate opens the pager at the index_position extra of the launching intent.
     */
    private boolean restoreIndex = true;
    /**
     * Decided once at construction from the device check; gates the wallpaper menu entries and
     * setWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
     * life.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to 2 on each permission request; the rationale dialog reuses it, and
     * onRequestPermissionsResult matches request code 2.
     */
    private int permissionRequestCode;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or when the
     * wallpaper-changed broadcast arrives, so one direct write gives at most one success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Caption visibility shared by all pages: initialized from captionsEnabled, restored from the
     * CaptionState key, flipped by the captions menu item, and handed to each new fragment.
     */
    private boolean captionsShown = captionsEnabled;
    private ImageLoader imageLoader = null;

    /**
     * Static, so one settings object is shared by every instance of this activity.
     */
    private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();

    private Uri copyToPictures(int photo, boolean wallpaper)
    {
        Uri newFileUri = null;

        String assetPath = getPhotoPath(photo);

        if (assetPath != "") {
            // First copy it to the pictures folder;
            final Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                File file = null;
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot, so "pic.jpg" gives ".jpg".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));

                if (wallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File myAppFolder = null;

                final String albumName = "Food Wallpapers";

                // FROYO and later ask the platform for the public Pictures directory; older
                // releases build the same path from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    myAppFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + albumName);
                } else {
                    myAppFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + albumName);
                }

                // Creates the album folder, and any missing parents, on first use.
                if (!myAppFolder.exists()) {
                    myAppFolder.mkdirs();
                }

                String newFile = myAppFolder.getAbsolutePath();

                if (newFile != null) {
                    newFile = uniqueFileUri(newFile, fileName, fileExt);
                }

                if (newFile != null) {
                    newFileUri = Uri.parse(newFile);
                    if (newFileUri != null)
                        file = new File(newFileUri.getPath());
                }

                if (file != null) {
                    try {
                        AssetFileDescriptor raw = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(raw, file);
                        // The scan broadcast lets the media store index the new file, which
                        // setWallpaper then looks up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return newFileUri;
    }

    private static String uniqueFileUri(String dir, String baseFileName, String fileExt)
    {
        String finalFilePath = baseFileName + fileExt;
        int fileIndex = 0;

        File f = new File(dir, finalFilePath);
        while (f.exists()) {
            fileIndex++;
            finalFilePath = baseFileName + fileIndex + fileExt;
            f = new File(dir, finalFilePath);
        }
        return "file://" + dir + File.separator + finalFilePath;
    }

    /**
     * Pushes caption visibility to the fragment at position and skips positions outside the
     * adapter's range, such as position + 1 on the last page. Going through the adapter's
     * instantiateItem also refreshes the weak reference kept for that position; forceUpdate is
     * passed to the fragment unchanged.
     */
    private void updateFragment(int position, boolean showCaptions, boolean forceUpdate)
    {
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            final PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
            if (frag != null) {
                frag.setCaptionsShown(showCaptions, forceUpdate);
            }
        }
    }

    /**
     * Streams the asset into destinationFile through 8 KB buffered streams until read returns -1.
     * Any IOException is printed and rethrown to the caller, and both streams are closed in
     * finally, input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile)
            throws IOException
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[1024 * 8];
            int bytesRead;

            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent for the photo by copying its asset into the app's private files
     * directory, turning that file into a content URI under the authority "<package>.provider",
     * and granting read access on it. Returns null when sharing is off, the photo has no asset
     * path, or any step throws.
     */
    private Intent createShareIntent(int photo)
    {
        if (shareEnabled) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/*");
            String imagePath = getPhotoPath(photo);
            if (imagePath != "") {
                String fileType = imagePath.substring(imagePath.lastIndexOf("."));
                // The current millisecond time gives each share its own file name; the asset's
                // extension is kept so the receiver sees the right image type.
                String fileName = System.currentTimeMillis() + fileType;
                File newShareFile = new File(getFilesDir(), fileName);
                try {
                    InputStream in = getAssets().open(imagePath);
                    byte[] buf = new byte[1024];
                    int len;
                    FileOutputStream out = new FileOutputStream(newShareFile);
                    // Copies in 1 KB chunks; a read result of 0 or -1 ends the loop.
                    while ((len = in.read(buf, 0, 1024)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();

                    Uri uriSharedFile = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", newShareFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, uriSharedFile);

                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using. Returns null when
     * sharing is off or no share intent could be built, so callers check before startActivity.
     */
    private Intent createShareChooser(int photo)
    {
        if (shareEnabled) {
            Intent intent = createShareIntent(photo);
            if (intent != null) {
                String title = getString(R.string.share_using);
                return Intent.createChooser(intent, title);
            }
        }
        return null;
    }

    /**
     * Maps a pager position to an asset path under the gallery folder using the photo_files array.
     * An index out of range or an empty entry gives an empty string; for example, photo 5 with a
     * 3-entry array returns "".
     */
    private String getPhotoPath(int photo)
    {
        final String [] fileNames = getResources().getStringArray(R.array.Gallery109975_photo_files);
        if ((photo >= 0) && (photo < fileNames.length) && !"".equals(fileNames[photo])) {
            return "Gallery109975/gallery_689467_623845_109975/" + fileNames[photo];
        } else {
            return "";
        }
    }

    /**
     * Sets the photo as wallpaper by one of two routes. Before GINGERBREAD, unless the helper asks
     * for a chooser, the asset is streamed straight into WallpaperManager. Otherwise the asset is
     * copied to the pictures folder, turned into a media-store content URI, and offered through an
     * ACTION_ATTACH_DATA chooser. If no activity handles that, the helper's own handler or a
     * direct WallpaperManager write takes over. A failed direct write shows the
     * failed_to_set_wallpaper toast.
     */
    private void setWallpaper(int photo)
    {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.useChooser()) {
                String imagePath = getPhotoPath(photo);
                if (imagePath != "") {
                    try {
                        // Set before the write so the receiver can report the wallpaper-changed
                        // broadcast that follows as success.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(imagePath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            // setStream reads the whole stream; the finally closes the asset
                            // stream whether or not the write throws.
                            manager.setStream(in);
                        } finally {
                            in.close();
                        }
                        getString(R.string.Gallery109975_activity_title);
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                // Set the wallpaper
                Uri uriToWallpaper;
                String imagePath = getPhotoPath(photo);

                if (imagePath != "") {
                    // The copy gives the image a public file that the media store can index and
                    // other apps can read.
                    Uri newFile = copyToPictures(photo, wallpaperEnabled);

                    File f = new File(newFile.getPath());
                    String filePath = f.getAbsolutePath();
                    // Finds the copied file's media-store row by matching its absolute path
                    // against the DATA column.
                    Cursor c = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{
                                    MediaStore.Images.ImageColumns._ID},
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{filePath}, null);
                    if (c != null && c.moveToFirst()) {
                        // query succeeded, build a URI out of this
                        int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        // A row id of 42, for example, gives the external images URI with "/42"
                        // appended.
                        uriToWallpaper = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (f.exists()) {
                        // File exists but MediaStore hasn't found it yet
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        // The scanner works asynchronously, so the row may not exist yet;
                        // inserting with only DATA creates it now.
                        uriToWallpaper = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uriToWallpaper = null;
                    }
                    if (c != null) {
                        c.close();
                    }

                    if (uriToWallpaper != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uriToWallpaper, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app the user picks read and write the
                        // image URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getString(R.string.Gallery109975_activity_title);

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Fallback when no app handles ATTACH_DATA: the helper's handler if it
                            // has one, else a direct WallpaperManager write from the asset.
                            if (WallpaperHelper.canHandleWallpaper()) {
                                WallpaperHelper.handleWallpaper(this);
                            } else {
                                try {
                                    if (imagePath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(imagePath);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            try {
                                                manager.setStream(in);
                                            } finally {
                                                in.close();
                                            }
                                            getString(R.string.Gallery109975_activity_title);
                                            return;
                                        } catch (IOException e1) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ignored) {
                                    // The fallback failed; nothing more to try
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gate for every wallpaper request. If external-storage write access is already granted, it
     * sets the current page's wallpaper at once; otherwise it requests the permission, showing a
     * rationale dialog first when the system says one is due. A grant comes back to
     * onRequestPermissionsResult under request code 2, which then calls setWallpaper.
     */
    private void requestStoragePermission()
    {
        final int permissionCheck;
        permissionRequestCode = 2;

        permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Provide an additional rationale to the user. This would happen if the user denied the
                // request previously, but didn't check the "Don't ask again" checkbox.
                final String message = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener permissionDialogButtonListener = new DialogInterface.OnClickListener()
                {
                    // OK repeats the permission request; Cancel only closes the dialog, so no
                    // wallpaper is set.
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        switch (which) {
                            case AlertDialog.BUTTON_NEUTRAL:
                                // Ignore
                                break;
                            case AlertDialog.BUTTON_POSITIVE:
                                // Request the permission again
                                ActivityCompat.requestPermissions(Gallery109975_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, permissionDialogButtonListener)
                    .setNeutralButton(android.R.string.cancel, permissionDialogButtonListener)
                    .create()
                    .show();
            } else {
                // Request the permission. The result will be received in onRequestPermissionResult()
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Permission was already granted
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Runs on every wallpaper-changed broadcast while registered, including changes made by other
     * apps, but toasts only when a direct write is pending and then clears the flag, so one
     * request gives one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        //  Nothing
    }

    /**
     * During a swipe both the current page and the one coming in from the right get the current
     * caption state, so neither shows stale captions mid-transition.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Clears the pager's page state as each page becomes selected.
        viewPager.pageState = null;
        // Then syncs captions on the newly selected page without the force flag.
        updateFragment(position, captionsShown, false);
    }

    @Override
    protected final String getActivityType()
    {
        return "Photo";
    }

    @Override
    protected final boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery109975_activity_title);
    }

    @Override
    protected final boolean shouldShowAd()
    {
        return adSettings.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts; any other style from the
     * base class is returned unchanged.
     */
    @Override
    protected final int getThemeStyle()
    {
        int style = super.getThemeStyle();

        switch (style) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage: {
                style = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            }
            case R.style.DetailOverrides_UnpinnedNoImage: {
                style = R.style.DetailOverrides_PinnedNoImage;
                break;
            }
            default: {
            }
        }

        return style;
    }

    @Override
    public final String[] getActivityNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Loads the base class's ads, then the in-content ad into contentAdLayout; onCreate loads the
     * same content ad directly.
     */
    @Override
    public final void loadAds()
    {
        super.loadAds();
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdHelper.loadAds(this, contentAdLayout, AdConfig.Position.CONTENT);
    }

    @Override
    protected void onStart()
    {
        super.onStart();  // Always call the superclass method first
    }

    /**
     * Reads CaptionState again, defaulting to true, before the base restore runs, matching what
     * onCreate read from the same bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();  // Always call the superclass method first
    }

    @Override
    protected void onPause()
    {
        super.onPause();  // Always call the superclass method first
    }

    @Override
    protected void onStop()
    {
        super.onStop();  // Always call the superclass method first
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so this
     * call must stay paired with the registration in onCreate.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Saving caption visibility under CaptionState keeps it across recreation, for example on
     * rotation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();

        // On recreation caption state comes from the saved bundle (default true); on a fresh start
        // it comes from captionsEnabled.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        // The adapter hands this loader to every fragment it creates, so it must exist before the
        // adapter is attached.
        imageLoader = ImageLoader.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Create the adapter that will return a fragment for each photo.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = (PhotoViewPager)findViewById(R.id.pager);
        // 16 dp converted to pixels, e.g. 32 px at density 2.0, separates neighbouring photos
        // while swiping.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        // Page events come back to this activity, which keeps captions in sync in onPageScrolled
        // and onPageSelected.
        viewPager.setOnPageChangeListener(this);

        // A launching intent with index_position opens the pager at that photo without animation;
        // a missing extra or -1 leaves it at page 0.
        if (restoreIndex) {
            final Bundle extra = getIntent().getExtras();
            int defaultItem = -1;
            if (extra != null) {
                defaultItem = extra.getInt("index_position", -1);
            }
            if (defaultItem != -1) {
                viewPager.setCurrentItem(defaultItem, false);
            }
        }
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdHelper.loadAds(this, contentAdLayout, AdConfig.Position.CONTENT);
    }

    /**
     * Adds wallpaper (group 1) and share (group 3) entries when enabled; every item id is 0, so
     * onContextItemSelected dispatches on group id.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Acts on the current page: group 1 goes through the permission gate, group 3 starts the share
     * chooser when one was built, and group 2 is consumed with no action. Any other group goes to
     * the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = viewPager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestStoragePermission();
                    }
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                case 2:
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Inflates the options menu, drops the captions and wallpaper items when those features are
     * off, and adds a share action always shown in the action bar with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // add share button to action bar
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share:
                // Share and wallpaper act on the page currently shown; wallpaper goes through the
                // permission check first.
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                return true;
            case R.id.captions:
                // Forces an update on the visible page, then applies the new state without force
                // to every other fragment still reachable through the adapter's weak references;
                // pages created later read captionsShown in getItem.
                captionsShown = !captionsShown;
                int currentPhoto = viewPager.getCurrentItem();
                updateFragment(currentPhoto, captionsShown, true);
                for (int pos = 0; pos < pagerAdapter.getCount(); pos++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragments.get(pos);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if ((pos != currentPhoto) && (frag != null)) {
                        frag.setCaptionsShown(captionsShown, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Code 2 is the storage request; an empty result array means it was cancelled, and only a
     * grant goes on to set the current page's wallpaper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, so perform the set as wallpaper option
                    setWallpaper(viewPager.getCurrentItem());
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the photos.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references by position, filled in instantiateItem and cleared in destroyItem, so
         * the captions toggle reaches live fragments without keeping them from being collected.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Builds a fresh viewer fragment for position from the parallel files, titles and captions
         * arrays plus the current caption state. The same index reads all three arrays, so titles
         * and captions need at least as many entries as photo_files, whose length getCount
         * reports.
         */
        @Override
        public final Fragment getItem(int position)
        {
            final Resources res = getResources();
            if (res != null) {
                final String[] photoFileNames = res.getStringArray(R.array.Gallery109975_photo_files);
                final String[] photoTitles = res.getStringArray(R.array.Gallery109975_photo_titles);
                final String[] photoCaptions = res.getStringArray(R.array.Gallery109975_photo_captions);
                if ((photoFileNames != null) && (photoTitles != null) && (photoCaptions != null)) {
                    return PhotoViewerFragment.newInstance("Gallery109975/gallery_689467_623845_109975/" + photoFileNames[position], photoTitles[position], photoCaptions[position], captionsShown, imageLoader);
                }
            }
            return null;
        }

        @Override
        public final int getCount()
        {
            // Re-reads the photo_files array on each call; its length is the page count.
            final Resources res = getResources();
            final String[] photoFileNames = res.getStringArray(R.array.Gallery109975_photo_files);
            return photoFileNames.length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only the reference is cleared; the map entry for the position stays until
            // instantiateItem replaces it.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null)
                ref.clear();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Records the returned fragment under its position, replacing any earlier reference,
            // so updateFragment and the captions toggle reach the current instance.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) item;
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null)
                    ref.clear();
                fragments.put(position, new WeakReference<Fragment>(f));
            }
            return item;
        }
    }
}
