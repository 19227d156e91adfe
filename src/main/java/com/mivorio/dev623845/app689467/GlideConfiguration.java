package com.mivorio.dev623845.app689467;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide configuration that makes decoded images use the ARGB_8888 format.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    /**
     * Glide decodes images as ARGB_8888 for full colour and alpha, which uses more memory than
     * RGB_565.
     */
    @Override public final void a(GlideBuilder builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
