/*
 * Glide module applied when Glide builds its instance: decoders are asked to prefer 32-bit
 * ARGB_8888 bitmaps, and component registration is left at Glide's defaults.
 */
package com.mivorio.dev623845.app689467;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide configuration that makes decoded images use the ARGB_8888 format.
 */
public class GlideConfiguration implements GlideModule {
    @Override public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override public final void registerComponents(Context context, Glide glide) {
    }
}
