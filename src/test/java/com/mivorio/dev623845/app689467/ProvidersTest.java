/*
 * Robolectric tests for the asset content provider and for AudioItem's parcelling. A gallery
 * photo's name, size, MIME type and bytes come back through a content URI, while a missing photo
 * has no size column and fails to open. AudioItem writes nothing, yet its creator rebuilds it.
 */
package com.mivorio.dev623845.app689467;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * The URI path after this prefix is the path inside the assets folder, which is why the tests
     * below join it with TestFiles.GALLERY.
     */
    private static final String ASSETS = "content://com.mivorio.dev623845.app689467.provider.FileAssetProvider/";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void servesAPhotoByTheUriThatTheIndexShares() throws Exception {
        Uri uri = Uri.parse(ASSETS + TestFiles.GALLERY + "blue.jpg");
        byte[] photo = TestFiles.asset(context, "blue.jpg");

        Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(photo, TestFiles.read(resolver.openInputStream(uri)));
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        Uri uri = Uri.parse(ASSETS + TestFiles.GALLERY + "missing.jpg");

        Cursor cursor = resolver.query(uri, null, null, null, null);
        // A missing asset yields a row without a SIZE column, so getColumnIndex gives -1.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The exception message must be exactly this text followed by the URI.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }

    @Test
    public void audioItemWritesNothingAndComesBackThroughItsCreator() {
        Parcel parcel = Parcel.obtain();
        new AudioItem().writeToParcel(parcel, 0);
        assertEquals(0, parcel.dataSize());

        // writeParcelable puts the class name first, so readParcelable can find AudioItem's
        // CREATOR despite the empty data.
        parcel.writeParcelable(new AudioItem(), 0);
        // Rewinds so the read starts at the written class name.
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        parcel.recycle();
    }
}
