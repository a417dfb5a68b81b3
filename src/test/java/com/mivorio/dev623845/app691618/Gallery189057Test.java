/*
 * Drives the gallery index activity, a RecyclerView with one thumbnail per photo. Tapping a
 * thumbnail opens the viewer at its position. A long press opens a context menu whose item 0 sets
 * the photo as wallpaper and whose item 1 shares it. Setting a wallpaper copies the photo into
 * public Pictures storage when the storage permission is granted; otherwise it asks for the
 * permission, showing a rationale first after a denial. A wallpaper-changed broadcast after a set
 * produces one success toast. The asset helper reads the bundled photos and is also used by the
 * other tests.
 */
package com.mivorio.dev623845.app691618;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery189057Test {
    /**
     * A new activity is built and set up for each test, so context menu choices and saved files
     * from one test don't reach another's activity.
     */
    private final Gallery189057 activity = Robolectric.buildActivity(Gallery189057.class).setup().get();
    private final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);

    /** Long-presses the thumbnail at position and picks the context menu item at index. */
    private void pickFromContextMenu(int position, int index) {
        // getChildAt counts laid-out children, which match adapter positions only while every item
        // is on screen, as with the three photos here.
        recycler.getChildAt(position).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @After
    public void cancelPhotoLoads() {
        Glide.with(RuntimeEnvironment.getApplication()).onDestroy();
    }

    /**
     * Reads a bundled asset whole, taking available() as its size; the assertion fails the test if
     * one read returns fewer bytes.
     */
    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    @Test
    public void indexShowsOneLoadedThumbnailPerPhoto() throws Exception {
        assertEquals(3, recycler.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper each
            // time so callbacks posted there run. It stops once the thumbnail's tag is cleared,
            // the mark the test takes as a finished load.
            for (int wait = 0; thumbnail.getTag() != null && wait < 500; wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(thumbnail.getTag());
            // GlideConfiguration asks for ARGB_8888, where Glide decodes a JPEG as RGB_565 by default.
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPosition() {
        // Tapping the item at position 1 should start the viewer with that same position as
        // index_position.
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery189057_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void contextMenuShareSendsTheAssetProviderUri() {
        // Position 2 is the third photo, and menu item 1 is share.
        pickFromContextMenu(2, 1);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share URI is the FileAssetProvider base plus the photo's asset path, so the asset is
        // served in place and not copied.
        assertEquals(Uri.parse("content://com.mivorio.dev623845.app691618.provider.FileAssetProvider/Gallery189057/gallery_1/photo3.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndStartsTheSetAsChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Saved wallpapers go into this folder under the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cute Animal Wallpaper");
        // The same photo is set twice. The first copy is saved as wallpaper.jpg, and since that
        // name is then taken, the second becomes wallpaper1.jpg.
        for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            pickFromContextMenu(0, 0);
            assertArrayEquals(asset("Gallery189057/gallery_1/photo1.jpg"), Files.readAllBytes(new File(folder, name).toPath()));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("media", attach.getData().getAuthority());
        }
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksForIt() {
        pickFromContextMenu(0, 0);
        // Without the permission, choosing the wallpaper item requests WRITE_EXTERNAL_STORAGE
        // alone, with request code 2.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // After a denial the rationale comes first; its positive button asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        pickFromContextMenu(0, 0);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // While the rationale is on screen, no new permission request is made; the last request is
        // still the first one.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the button click run before the new request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The positive button makes a second request with the same code 2.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void wallpaperChangedAfterASetShowsTheSuccessToastOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No app takes the set-as chooser or the wallpaper picker: the photo is set directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pickFromContextMenu(0, 0);
        // The same broadcast is sent twice, yet only one toast appears, so a set leads to a toast
        // for the first change only.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
