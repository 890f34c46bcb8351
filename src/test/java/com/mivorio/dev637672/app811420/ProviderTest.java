/*
 * Tests the content provider that serves assets. An existing asset reads back byte for byte
 * through both the plain and the typed stream, with its type, name and size in a query. A missing
 * one fails to open, and its query cursor has no size column.
 */
package com.mivorio.dev637672.app811420;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    /**
     * PHOTOS is the asset folder of the gallery's photos and BASE the provider's content URI root;
     * ContentTest and GalleryTest reuse both.
     */
    static final String PHOTOS = "Gallery155773/gallery_811420_637672_155773/";
    static final String BASE = "content://com.mivorio.dev637672.app811420.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Reads the stream to its end, which read() marks by returning -1, then closes it.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void anotherAppReadsTheAssetItsNameAndSize() throws Exception {
        Uri uri = Uri.parse(BASE + PHOTOS + "photo_2.jpg");
        byte[] asset = read(app.getAssets().open(PHOTOS + "photo_2.jpg"));
        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));

        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        // SIZE must equal the asset's byte count.
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        cursor.close();
    }

    @Test
    public void missingAssetIsNotFound() throws Exception {
        Uri uri = Uri.parse(BASE + PHOTOS + "missing.jpg");
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string with the URI filled in.
            assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // -1 shows that the cursor for a missing asset has no SIZE column.
        assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        cursor.close();
    }
}
