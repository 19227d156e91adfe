/*
 * Test helpers that turn any stream, or a gallery asset named by file, into a byte array.
 */
package com.mivorio.dev623845.app689467;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads whole streams and the gallery's assets for comparison. */
final class TestFiles {
    /**
     * Relative to the assets root; ProvidersTest also appends it to the provider URI.
     */
    static final String GALLERY = "Gallery109975/gallery_689467_623845_109975/";

    private TestFiles() {}

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;

        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // read closes the stream it is given, so callers must not reuse it.
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(Context context, String name) throws IOException {
        return read(context.getAssets().open(GALLERY + name));
    }
}
