/*
 * Launches the manifest's launcher activity afresh in each test and checks the dashboard: its
 * recycler and grid manager, the single tile and what a tap starts, the adapter dropped on detach,
 * the Share chooser, and Up hidden on Home but finishing the gallery.
 */
package com.mivorio.dev623845.app691618;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private DashboardActivity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // The cast assumes the launcher is a DashboardActivity; asSubclass throws otherwise.
        return (DashboardActivity) Robolectric.buildActivity(launcher.asSubclass(DashboardActivity.class), launch).setup().get();
    }

    @After
    public void cancelPhotoLoads() {
        // Tells Glide's request manager for the application that it is destroyed, clearing any
        // image loads one test started.
        Glide.with(RuntimeEnvironment.getApplication()).onDestroy();
    }

    @Test
    public void launcherShowsTheGalleryTileAndATapOpensIt() throws Exception {
        DashboardActivity activity = launch();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        // A single laid-out child means the names array holds one section.
        assertEquals(1, recycler.getChildCount());
        TextView title = (TextView) recycler.getChildAt(0).findViewById(R.id.title);
        assertEquals("Cute Animals", title.getText().toString());

        // The next assertion needs the start to have happened inside performClick, so the
        // interstitial helper must run the action at once.
        recycler.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery189057.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theSectionListDropsItsAdapterWhenDetached() throws Exception {
        DashboardActivity activity = launch();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }

    @Test
    public void shareStartsTheAppShareChooser() throws Exception {
        DashboardActivity activity = launch();
        RoboMenu menu = new RoboMenu(activity);
        // Filling a RoboMenu by hand gives a menu whose Share item can be found and passed back
        // in.
        activity.onCreateOptionsMenu(menu);
        MenuItem share = menu.findItem(R.id.share);
        assertEquals("Share", share.getTitle().toString());

        assertTrue(activity.onOptionsItemSelected(share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text starts with the app name and ends with a store query holding the package name
        // from share_app_text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Cute Animal Wallpaper: "));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mivorio.dev623845.app691618"));
    }

    @Test
    public void upIsHiddenOnHomeAndHandledOnTheGallery() throws Exception {
        // MivorioActivity.onCreate turns Up on, so Home must have that display bit cleared
        // afterwards.
        assertEquals(0, launch().getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Gallery189057 gallery = Robolectric.buildActivity(Gallery189057.class).setup().get();
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse(gallery.isFinishing());
        // AppConfig.handleMenuItem calls finish for android.R.id.home and reports the item
        // handled.
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(gallery.isFinishing());
    }
}
