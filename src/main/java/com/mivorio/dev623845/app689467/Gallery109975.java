/*
 * Shows the bundled asset photos as a grid of thumbnails, where a tap opens a detail activity for
 * that index and a long press offers a context menu to set the photo as wallpaper or share it.
 * Setting a wallpaper either streams the asset straight into WallpaperManager, or copies it to a
 * public pictures folder, resolves a MediaStore content Uri and offers an ACTION_ATTACH_DATA
 * chooser. When write-storage permission is missing, the chosen position waits in pendingPosition
 * until onRequestPermissionsResult resumes it. A direct wallpaper write sets wallpaperPending, and
 * the wallpaper-changed receiver clears it and shows a success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery109975 extends MivorioActivity implements PhotoClickListener {
    /**
     * Computed once when the class loads and shared by the activity and ThumbnailHolder; it gates
     * the wallpaper menu entry, setWallpaper and context-menu registration.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
    /**
     * Gates the share menu entry and, together with wallpaperEnabled, whether holders register a
     * context menu at all.
     */
    private static boolean shareEnabled = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired on this
     * one instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set true just before a direct WallpaperManager write and reset on IOException or by the
     * receiver, so the success toast appears only for changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Read by the rationale dialog's positive button when it is clicked, so it is assigned before
     * the dialog is shown; 2 matches the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Holds the tapped item while the permission request is outstanding, so the grant callback
     * knows which photo to use.
     */
    private int pendingPosition;

    private Uri buildWallpaperUri(int position, boolean allowSave) {
        Context context = Gallery109975.this;

        String assetName = photoPath(position);

        // photoPath yields an empty string for a blank array entry, and the caller then gets null
        // instead of a Uri.
        if (assetName == "") {
            return null;
        }

        Uri wallpaperUri = Uri.parse(assetName);
        if (wallpaperUri == null) {
            return null;
        }

        Uri targetUri = null;

        // extract the file name from the asset path
        String fileName = wallpaperUri.getLastPathSegment();

        String baseFileName = fileName;
        // The extension keeps its dot and starts at the last one, so "a.b.jpg" gives ".jpg".
        String fileExt = fileName.substring(fileName.lastIndexOf("."));

        // determine base file name and extension, depending on if we will save
        // a wallpaper or not
        if (allowSave) {
            // wallpaper URI: base file name is "wallpaper", extension from the asset
            if (fileName != null && !"".equals(fileName)) {
                int dotIndex = fileName.lastIndexOf(".");
                fileExt = fileName.substring(dotIndex);
                baseFileName = "wallpaper";
            } else {
                baseFileName = "wallpaper";
                fileExt = ".jpg";
            }
        } else if (fileName == null || "".equals(fileName)) {
            // otherwise the asset's file name is kept, unless there is none
            baseFileName = "image";
            fileExt = ".jpg";
        }

        // make sure we have a place to save files
        File appFolder;
        // From API 8 the public Pictures directory comes from the platform call; older versions
        // build the same location by hand under the storage root, and both end in the same fixed
        // subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Food Wallpapers");
        } else {
            appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Food Wallpapers");
        }

        // mkdirs also creates missing parents; its boolean result is ignored, and a folder that
        // cannot be made shows up later as an IOException from the copy, which is logged.
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }

        String externalFolderUrl = appFolder.getAbsolutePath();

        // image URI built from unique base file name
        if (externalFolderUrl != null) {
            externalFolderUrl = uniqueFileUrl(externalFolderUrl, baseFileName, fileExt);
        }

        if (externalFolderUrl != null) {
            targetUri = Uri.parse(externalFolderUrl);
        }

        File targetFile = null;
        if (targetUri != null) {
            targetFile = new File(targetUri.getPath());
        }


        if (targetFile != null) {
            try {
                // openFd works only for assets stored uncompressed in the APK; a compressed entry
                // makes it throw an IOException, which is caught below.
                AssetFileDescriptor src = context.getResources().getAssets().openFd(assetName);
                copyAsset(src, targetFile);
                // Asks the media scanner to index the new file so gallery apps see it;
                // setWallpaper queries MediaStore right after, and the scan may not have finished,
                // which is why it can insert the row itself.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return targetUri;
    }

    private static String uniqueFileUrl(String parentFolder, String baseName, String extension) {
        String currentName = baseName + extension;
        File f = new File(parentFolder, currentName);


        int tryCount = 0;
        while (f.exists()) {
            // file exists, try another name.
            tryCount++;
            currentName = baseName + tryCount + extension;
            f = new File(parentFolder, currentName);
        }

        return "file://" + parentFolder + File.separator + currentName;
    }


    /**
     * Streams the asset into destFile in 8 KB chunks, replacing any existing content; both streams
     * are closed in finally, and IOExceptions are logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor src, File destFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int len;
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            // read returns -1 at the end of the asset, and only len bytes are written because the
            // last chunk is usually partial.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream also flushes its last buffered bytes into the
            // file.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
    }

    /**
     * Builds the asset path for a position by prefixing the fixed gallery folder to the
     * photo_files entry, returning an empty string for a blank entry; a position outside the array
     * throws. The adapter draws thumbnails from a different array, so index i in both arrays must
     * be the same photo.
     */
    private String photoPath(int position) {
        String[] assetNames = 	getResources().getStringArray(R.array.Gallery109975_photo_files);

        if (!"".equals(assetNames[position])) {
            return "Gallery109975/gallery_689467_623845_109975/"  + assetNames[position];
        } else {
            return "";
        }
    }

    /**
     * Uses one of two routes. Below API 9, unless WallpaperHelper.useChooser says otherwise, the
     * asset is streamed directly into WallpaperManager. Otherwise it is copied to storage, given a
     * MediaStore content Uri and offered to a chooser, with a direct write as the last fallback
     * when no activity can take it.
     */
    private void setWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
            String path = photoPath(position);
            if (path != "") {
                // before Android 2.3, set the wallpaper directly through the WallpaperManager
                try {
                    // Set before setStream so the wallpaper-changed broadcast that follows finds
                    // the flag and shows the success toast.
                    wallpaperPending = true;
                    InputStream wallpaperStream = getResources().getAssets().open(path);
                    try {
                        WallpaperManager.getInstance(Gallery109975.this).setStream(wallpaperStream);
                    } finally {
                        // The stream is closed even when setStream throws, and an IOException from
                        // either call reaches the catch below.
                        wallpaperStream.close();
                    }

                    getString(R.string.Gallery109975_activity_title);
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(Gallery109975.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (wallpaperEnabled) {
            String path = photoPath(position);
            if (path != "") {
                // copy the image to external storage so another app can set it
                Uri targetUri = buildWallpaperUri(position, wallpaperEnabled);

                // attempt to query MediaStore, in case the file was already in the media store
                int mediaId = -1;

                File targetFile = new File(targetUri.getPath());

                String targetFileName = targetFile.getAbsolutePath();

                // Looks for an existing MediaStore row whose DATA equals the copy's path; a match
                // is handed out as a content Uri other apps can read.
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{targetFileName}, null);
                if (c != null && c.moveToFirst()) {
                    int idColumn = c.getColumnIndex(MediaStore.Images.Media._ID);
                    mediaId = c.getInt(idColumn);

                    // The row id is appended to the images collection Uri, e.g. id 42 gives that
                    // collection's Uri ending in /42.
                    targetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
                } else {
                    // image was not found in MediaStore, need to re-add it
                    if (targetFile.exists()) {
                        // Inserts a minimal row carrying only the file path; insert returns the
                        // new content Uri, or null if the provider rejects it.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, targetFileName);

                        targetUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        // Without a file on disk there is nothing to share, so the chooser is
                        // skipped and nothing is shown.
                        targetUri = null;
                    }
                }
                // The cursor is closed after both branches have read from it.
                if (c != null) {
                    c.close();
                }

                if (targetUri != null) {
                    // prompt user to pick an application to launch for wallpaper intent

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    // The wildcard image type lets any app with a "set as" handler for images
                    // appear, and the mimeType extra repeats it for receivers that read that
                    // extra.
                    intent.setDataAndType(targetUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app open the content Uri without holding storage permission
                    // itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // The chooser makes the picker appear even if the user set a default handler;
                    // NEW_TASK goes on the chooser intent that is actually started.
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getString(R.string.Gallery109975_activity_title);
                    try {
                        // ActivityNotFoundException lands in the catch below when nothing can
                        // handle the chooser.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When WallpaperHelper reports that it can handle the request, the work
                        // passes to it; otherwise the asset is streamed to WallpaperManager as in
                        // the pre-2.3 branch.
                        if (WallpaperHelper.canHandleWallpaper()) {
                            WallpaperHelper.handleWallpaper(this);
                        } else {
                            // no app to pick, fall back to setting the wallpaper directly

                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream wallpaperStream = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(Gallery109975.this).setStream(wallpaperStream);
                                        } finally {
                                            wallpaperStream.close();
                                        }

                                        getString(R.string.Gallery109975_activity_title);
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery109975.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public final void openPhotoDetail(int photoIndex) {
        try {
            // The detail activity is looked up by name at run time; if the class cannot be found,
            // the tap does nothing.
            Class targetClass = Class.forName("com.mivorio.dev623845.app689467.Gallery109975_Content");
            Intent intent = new Intent(this, targetClass);
            // CLEAR_TOP clears any activities above an existing detail instance in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity has to read the adapter position from this same extra key.
            intent.putExtra("index_position", photoIndex);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }


    @Override
    protected final boolean usesNavigationDrawer() { return false; }
    @Override public final String[] getActivityNames() { return getResources().getStringArray(R.array.activity_000_classes); }
    @Override protected final String getTitleText() { return "Photo Index"; }
    @Override protected final String getActivityTitle() {
        return getString(R.string.Gallery109975_activity_title);
    }
    /**
     * adSettings is one static instance shared by every instance of this activity.
     */
    @Override protected final boolean shouldShowAd() { return adSettings.isEnabled(this, "none"); }
    @Override protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }
    @Override
    public final void loadAds() {
        super.loadAds();
        int id = R.id.contentAdLayout;
        if (id != View.NO_ID) {
            // The ad container is cast to LinearLayout, so the layout must declare it as one.
            AdHelper.showAds(this, (LinearLayout) findViewById(id));
        }
    }


    @Override
    public void onBackPressed() { super.onBackPressed(); }

    /**
     * Context-menu items carry the adapter position as their item id and the action as their group
     * id, 1 for wallpaper and 3 for share, as built in ThumbnailHolder; group 2 is only marked
     * handled, and anything unhandled goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        // multiple menu items use the context menu target
        final int position = item.getItemId();
        // A holder that was not bound when the menu was built reports NO_POSITION, and such items
        // do nothing here.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {

                case 1:
                    handled = true;
                    if (wallpaperEnabled) {
                        // Both fields are set before any branch, since the dialog listener and the
                        // grant callback read them later.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        // With permission already granted the wallpaper is set at once; otherwise
                        // setWallpaper runs from onRequestPermissionsResult once the user allows
                        // it.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // True when the user denied the permission before; a dialog explains
                            // why before asking again, and cancel leaves the pending position
                            // unused.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String text = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery109975.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // no thanks
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(text).setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener);

                                AlertDialog dialog = builder.create();
                                dialog.show();
                            } else {
                                // The literal 2 equals permissionRequestCode and the case handled
                                // in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }

                        } else {
                            setWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    handled = true;
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            final String path = photoPath(position);
                            if (path != "") {
                                // The asset is shared through a content Uri under the app's
                                // file-asset provider authority, with the asset path appended, so
                                // the receiving app reads it through that provider.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app689467.provider.FileAssetProvider/" + path));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }

        // Items this method does not handle fall through to the superclass, so its own menus keep
        // working.
        return handled || super.onContextItemSelected(item);
    }

    /**
     * -1 means not yet resolved; onCreate fills it once from MenuActionHandler.
     */
    int themeId = -1;
    private int unusedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register broadcast receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered at creation so a wallpaper change at any point in the activity's life reaches
        // the receiver; onDestroy unregisters it.
        registerReceiver(wallpaperReceiver, filter);

        if(themeId == -1) themeId = MenuActionHandler.getThemeId(this);

        this.initActivity();

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A third of the shorter screen side sets the largest thumbnail. On 1920x1080, minSide
            // is min(640, 360) = 360, 1920 / 360 truncates to 5, and since 5 < 5.33 the count
            // rises to 6, so each thumbnail is 1920 / 6 = 320 px. On 1080x1920 the division is
            // exact, leaving 3 columns of 360 px.
            int minSide = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = display.getWidth() / minSide;

            // Rounds the column count up when the width is not an exact multiple, keeping
            // thumbnails at or below minSide so the row fills the width.
            if (columnCount < (double) display.getWidth() / (double) minSide) {
                columnCount++;
            }

            // Integer division can leave a few pixels of the width unused.
            thumbnailSize = display.getWidth() / columnCount;

            // The item count comes from a fixed resource array, so item changes never resize the
            // RecyclerView.
            recyclerView.setHasFixedSize(true);

            // layoutStyle starts as GRID_LAYOUT; the list style uses the same thumbnail size, only
            // in one column.
            switch (layoutStyle) {
                case LIST_LAYOUT:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case GRID_LAYOUT:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity serves as both the context and the click listener that receives
            // openPhotoDetail.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutStyle == GRID_LAYOUT) {
                // Spacing is added only for the grid, where neighbouring cells would otherwise
                // touch.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // ads
        int id = R.id.contentAdLayout;
        if (id != View.NO_ID) {
            AdHelper.showAds(this, (LinearLayout) findViewById(id));
        }
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * Both values are computed in onCreate and stay 0 when the layout has no recycler.
     */
    int thumbnailSize = 0;
    int columnCount = 0;

    /**
     * Adapter showing the gallery thumbnails.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;

        private ImageLoader imageLoader = null;
        /**
         * Thumbnails come from photo_index_files, while wallpaper and share use photo_files
         * through photoPath, so both arrays must list the photos in the same order.
         */
        int photoArrayRes = R.array.Gallery109975_photo_index_files;


        Resources resources;
        String[] photoFiles;

        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int suggestedSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            // A single loader instance from getInstance is shared with other users of the loader.
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);

            thumbnailSize = suggestedSize;

            clickListener = listener;
        }

        @Override
        public final int getItemCount() { return photoFiles.length; }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            if (thumbHolder != null) { if (thumbHolder.thumbnail != null) {
                // The prefix is the same folder photoPath uses, followed by the thumbnail file
                // name.
                final String path = "Gallery109975/gallery_689467_623845_109975/" + photoFiles[position];
                ImageTask task = new ImageTask(thumbHolder.thumbnail, path);
                // The tag marks the path the recycled view is waiting for. When loadDrawable
                // returns a drawable it is shown at once and the tag cleared; a null result leaves
                // the tag set, with the task passed to the loader.
                thumbHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageLoader.loadDrawable(path, task);
                if (drawable != null) {
                    thumbHolder.thumbnail.setImageDrawable(drawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            } }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }


        /**
         * Holds one grid cell. It squares the thumbnail to suggestedSize, forwards taps to the
         * listener, and builds a context menu whose group and item ids encode the action and
         * position for onContextItemSelected.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;

            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int suggestedSize, PhotoClickListener listener) {
                super(view);

                clickListener = listener;

                view.setOnClickListener(this);

                // The static flags are read once per holder, so a cell gets a context menu only
                // when at least one action exists.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // LinearLayout params assume the thumbnail sits inside a LinearLayout in
                    // index_grid_entry.
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(suggestedSize, suggestedSize);
                    this.thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // During layout changes getAdapterPosition can return NO_POSITION (-1), and
                    // that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes in as the item id; groups 1 and 3 must match the cases in
                // onContextItemSelected.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) { return super.onCreateOptionsMenu(menu); }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { return super.onOptionsItemSelected(item); }

    @Override
    protected void onPause() { super.onPause(); }

    @Override
    protected void onResume() { super.onResume(); }

    @Override
    protected void onStart() { super.onStart(); }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Picks the layout manager and decoration in onCreate.
     */
    private static final int LIST_LAYOUT = 0x00;
    private static final int GRID_LAYOUT = 0x01;
    private int layoutStyle = GRID_LAYOUT;

    private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();

    /**
     * Only code 2 is handled here. A cancelled request delivers empty arrays, hence the length
     * check, and a denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(pendingPosition);

                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * As a non-static inner class it reads and clears the activity's wallpaperPending flag.
     * Wallpaper changes made elsewhere while the flag is false are ignored.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }
}
