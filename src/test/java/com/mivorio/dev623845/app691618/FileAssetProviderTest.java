/*
 * Checks the content provider that serves bundled assets by path under its authority. Queries
 * describe one asset in a single-row cursor, and opening an asset streams its bytes. An asset that
 * doesn't exist still gets a cursor, but without a size column, while opening it throws
 * FileNotFoundException.
 */
package com.mivorio.dev623845.app691618;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Everything after the authority is taken as the asset path, so BASE plus
     * "Gallery189057/gallery_1/photo3.jpg" names that asset.
     */
    private static final String BASE = "content://com.mivorio.dev623845.app691618.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void queryGivesTheSizeOnlyWhenItIsKnown() {
        try (Cursor cursor = resolver.query(Uri.parse(BASE + "Gallery189057/gallery_1/photo3.jpg"), null, null, null, null)) {
            // The columns come in a fixed order, so the test can read them by index below: name at
            // 0, size at 1, MIME type at 2.
            assertArrayEquals(new String[] {"_display_name", "_size", "mime_type", "_data"}, cursor.getColumnNames());
            assertTrue(cursor.moveToFirst());
            assertEquals("photo3.jpg", cursor.getString(0));
            // 2073 is the byte length of the photo3.jpg asset.
            assertEquals(2073, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
        }
        // For an unknown path the query still returns a cursor; only the _size column is left out.
        try (Cursor cursor = resolver.query(Uri.parse(BASE + "missing.jpg"), null, null, null, null)) {
            assertArrayEquals(new String[] {"_display_name", "mime_type", "_data"}, cursor.getColumnNames());
        }
    }

    @Test
    public void opensAnAssetAndRefusesAMissingOne() throws Exception {
        String path = "Gallery189057/gallery_1/photo1.jpg";
        byte[] expected = Gallery189057Test.asset(path);
        try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(Uri.parse(BASE + path), "r");
                InputStream in = descriptor.createInputStream()) {
            // The buffer is one byte longer than the asset, so a single read that returns exactly
            // expected.length shows the read went to the end of the asset.
            byte[] bytes = new byte[expected.length + 1];
            assertEquals(expected.length, in.read(bytes));
            assertArrayEquals(expected, Arrays.copyOf(bytes, expected.length));
        }
        try {
            resolver.openAssetFileDescriptor(Uri.parse(BASE + "missing.jpg"), "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exception message repeats the full requested URI, authority included.
            assertEquals("Unable to open file " + BASE + "missing.jpg", e.getMessage());
        }
    }
}
