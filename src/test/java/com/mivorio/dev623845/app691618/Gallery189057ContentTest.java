/*
 * Drives the photo viewer activity opened with index_position 1, reaching each page's fragment
 * through the activity's pager adapter. The tests check the opening page and its texts, and how
 * the caption panel reacts to page changes, to the captions menu item and to recreation. They also
 * cover sharing a copy through the FileProvider and the set-as-wallpaper chooser.
 */
package com.mivorio.dev623845.app691618;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery189057ContentTest {
    /**
     * JUnit builds a new instance for each test, so every test starts from a freshly created,
     * started and resumed viewer at position 1.
     */
    private final ActivityController<Gallery189057_Content> controller = Robolectric.buildActivity(Gallery189057_Content.class,
            new Intent(RuntimeEnvironment.getApplication(), Gallery189057_Content.class).putExtra("index_position", 1)).setup();

    @After
    public void cancelPhotoLoads() {
        // Cancels Glide loads still pending from the test, so they don't run on into the next one.
        Glide.with(RuntimeEnvironment.getApplication()).onDestroy();
    }

    private View page(int position) {
        // Only positions 0 to 2 are used, which are the current page 1 and its two neighbours; a
        // page whose fragment was never created would give null here.
        Fragment fragment = controller.get().pagerAdapter.fragmentRefs.get(position).get();
        return fragment.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtIndexPositionWithThatPhotosTitleAndCaption() {
        assertEquals(1, controller.get().pager.getCurrentItem());
        assertEquals("Green Frog", text(page(1), R.id.title));
        assertEquals("A tree frog resting on a leaf.", text(page(1), R.id.caption));
    }

    @Test
    public void pageChangeUpdatesTheNewPagesCaptions() {
        ((PhotoViewerFragment) controller.get().pagerAdapter.fragmentRefs.get(2).get()).setCaptionsVisible(false, false);
        assertEquals(View.GONE, page(2).findViewById(R.id.caption_panel).getVisibility());
        // Making page 2 current applies the activity's caption state to it, which is visible, so
        // the hidden panel comes back.
        controller.get().pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void captionsItemTogglesCaptionsAndTheStateSurvivesRecreation() {
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        View current = page(1).findViewById(R.id.caption_panel);
        View other = page(0).findViewById(R.id.caption_panel);
        // The toggle hides the current page's panel with an animation, while the other pages are
        // hidden at once with no animation set.
        assertEquals(View.GONE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.GONE, other.getVisibility());
        assertNull(other.getAnimation());

        // After recreation the hidden state is still applied to every page, and one more toggle
        // shows the captions again.
        controller.recreate();
        assertEquals(View.GONE, page(1).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.caption_panel).getVisibility());
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void contextMenuShareHandsOutACopyThroughTheFileProvider() throws Exception {
        // A long press on the photo opens the context menu dialog, where item 1 is share.
        page(1).findViewById(R.id.photo).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The started activity is a chooser; the actual send intent rides in its EXTRA_INTENT.
        Intent send = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The viewer shares through the FileProvider's authority, unlike the gallery index, which
        // hands out FileAssetProvider URIs.
        assertEquals("com.mivorio.dev623845.app691618.provider", stream.getAuthority());
        try (InputStream in = controller.get().getContentResolver().openInputStream(stream)) {
            // Reading the shared URI gives exactly the bytes of photo2.jpg, the photo at position
            // 1.
            byte[] expected = Gallery189057Test.asset("Gallery189057/gallery_1/photo2.jpg");
            byte[] bytes = new byte[expected.length + 1];
            assertEquals(expected.length, in.read(bytes));
            assertArrayEquals(expected, java.util.Arrays.copyOf(bytes, expected.length));
        }
    }

    @Test
    public void setAsWallpaperItemStartsTheSetAsChooser() {
        // With the storage permission granted, the wallpaper item goes straight to saving the
        // photo instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        Intent attach = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent's data has the "media" authority, so it points into MediaStore rather
        // than at an app provider.
        assertEquals("media", attach.getData().getAuthority());
    }
}
