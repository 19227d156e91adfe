/*
 * Builds one pager page from its argument bundle. The photo comes from the ImageLoader cache at
 * once, or later through an ImageTask that checks the view's tag. The title and caption views are
 * kept only between onCreateView and onDestroyView. While they exist, setCaptionsShown changes the
 * page directly; otherwise it only stores the flag for the next onCreateView.
 */
package com.mivorio.dev623845.app689467;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo with its title and caption. Its arguments hold whether
 * captions are shown, so the choice survives recreation.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captions_shown";

    private ImageLoader imageLoader;
    private View titleView;
    private View captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();

        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so it is lost when the system recreates
        // the fragment.
        fragment.imageLoader = imageLoader;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView caption = (TextView) view.findViewById(R.id.caption);
        String path = args.getString(ARG_PATH);

        title.setText(args.getString(ARG_TITLE));
        caption.setText(args.getString(ARG_CAPTION));
        titleView = title;
        captionView = caption;
        // Must follow the two assignments above, since showCaptions does nothing while titleView
        // is null.
        showCaptions();

        // A fragment that the system recreates is not handed a loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }

        // Tagging before loadDrawable lets the ImageTask match this path when Glide delivers the
        // bitmap.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a cache hit no ImageTask is queued; the null tag marks the view as settled, as
            // ImageTask does after its own load.
            photo.setTag(null);
        }

        registerForContextMenu(photo);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
        captionView = null;
    }

    /** Shows or hides the title and caption; force applies it even when nothing changed. */
    public void setCaptionsShown(boolean shown, boolean force) {
        Bundle args = getArguments();

        // Example: with true stored, shown false stores false and hides both views; a second call
        // with shown false and force false changes nothing.
        if (force || shown != args.getBoolean(ARG_CAPTIONS_SHOWN)) {
            args.putBoolean(ARG_CAPTIONS_SHOWN, shown);
            showCaptions();
        }
    }

    private void showCaptions() {
        if (titleView != null) {
            int visibility = getArguments().getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE;

            titleView.setVisibility(visibility);
            // captionView is assigned together with titleView, so the one null check covers both.
            captionView.setVisibility(visibility);
        }
    }
}
