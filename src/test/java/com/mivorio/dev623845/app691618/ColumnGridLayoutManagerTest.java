/*
 * Checks the span count of ColumnGridLayoutManager right after attaching and after the first
 * layout, on a normal and on a large screen.
 */
package com.mivorio.dev623845.app691618;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {
    /** Span count of a 2-column manager on a 1500 px wide list, attached then laid out. */
    private static int[] spanCounts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);
        // The list is 1500 px wide, wider than the 1000 px screen at mdpi, so list and screen
        // widths differ.
        activity.setContentView(recycler, new ViewGroup.LayoutParams(1500, 100));
        int attached = manager.getSpanCount();
        // Idling the main looper runs the pending layout, so the second reading comes after it.
        shadowOf(Looper.getMainLooper()).idle();
        return new int[] {attached, manager.getSpanCount()};
    }

    @Test
    public void onALargeScreenTheCountFollowsTheListWidthAfterTheFirstLayout() {
        RuntimeEnvironment.setQualifiers("w1000dp-h600dp-normal-mdpi");
        // A normal screen keeps the given 2 columns even after layout.
        assertEquals(2, spanCounts()[1]);
        // Screen 1000 and 2 columns give items of 500: a 1500 list fits 3 of them.
        RuntimeEnvironment.setQualifiers("w1000dp-h600dp-large-mdpi");
        int[] counts = spanCounts();
        // Before layout the large screen still reports the given 2.
        assertEquals(2, counts[0]);
        assertEquals(3, counts[1]);
    }
}
