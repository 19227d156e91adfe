package com.mivorio.dev623845.app689467;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Waits for one path's drawable and shows it, but only while the view is still tagged with that
 * path, as a recycled view may have moved on to another photo.
 */
public class ImageTask {
    private final ImageView imageView;
    private final String path;

    public ImageTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    void onDrawableLoaded(BitmapDrawable drawable) {
        // Clearing the tag marks the view as shown, so a later result for this path is ignored.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
