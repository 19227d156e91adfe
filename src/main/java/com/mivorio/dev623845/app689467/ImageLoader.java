package com.mivorio.dev623845.app689467;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads asset photos through Glide and keeps the decoded drawables in memory.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    /** Sized in kilobytes, an eighth of the memory the app may use. */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            // Same unit as the cache's maximum; a 512x512 ARGB_8888 bitmap counts as 1024.
            return drawable.getBitmap().getByteCount() / 1024;
        }
    };

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two first calls cannot build two loaders; the application context is kept
     * because the instance lives in a static field.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Later calls get this same loader, whatever context they pass.
            instance = new ImageLoader(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Returns the asset's drawable when it is already decoded; else returns null and hands the
     * drawable to the task once Glide has decoded it.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageTask task) {
        BitmapDrawable drawable = cache.get(path);

        if (drawable == null) {
            // Each miss starts its own load, so two requests for one path each decode it; the
            // application context ties the load to no screen.
            Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    // Glide calls this on the main thread, so the task may touch its view.
                    BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);

                    cache.put(path, loaded);
                    task.onDrawableLoaded(loaded);
                }
            });
        }

        // Null on a miss, even though the task is called later.
        return drawable;
    }
}
