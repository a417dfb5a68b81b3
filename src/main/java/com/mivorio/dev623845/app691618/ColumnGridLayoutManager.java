/*
 * Grid layout manager that, on large screens, raises the column count so items on a wide
 * RecyclerView stay about as wide as the full screen split into the requested count. It keeps a
 * weak reference to the attached RecyclerView, set on attach and cleared on detach, and recomputes
 * the span count on attach. If the view has no width yet, a one-shot global layout listener
 * recomputes after layout. setSpanCount records each applied count as the base for the next
 * computation.
 */
package com.mivorio.dev623845.app691618;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int lastSpanCount;
    /**
     * Being weak, the reference does not keep a detached RecyclerView alive; when empty,
     * calculateSpanCount returns its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int calculateSpanCount(int spanCount) {
        RecyclerView rv = this.recyclerViewRef.get();
        if (rv == null) {
            return spanCount;
        }
        // Zero width means layout has not run yet; the listener retries later and the requested
        // count is used meanwhile.
        if (rv.getWidth() == 0) {
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(rv));
            return spanCount;
        }
        Context context = rv.getContext();
        if (!DisplayUtils.isLargeScreen(context)) {
            return spanCount;
        } else {
            int extraColumns;
            int pageWidth = rv.getWidth();
            int screenWidth = DisplayUtils.getScreenWidth(context);
            // The reference item width is the screen width split into spanCount columns.
            int itemWidth = screenWidth / spanCount;
            int bestSpanCount = spanCount;
            int minDistance = Integer.MAX_VALUE;
            int prevDistance = Integer.MAX_VALUE;
            // Pick the column count whose item width is closest to the reference item width
            for (extraColumns = 0; extraColumns < 9; extraColumns++) {
                int i = spanCount + extraColumns;
                int w = pageWidth / i;
                // Tries up to nine counts from spanCount upward and stops once the distance grows.
                // Example: screen 800 and spanCount 2 give 400; on a 1200-wide view, 2 columns
                // give 600 (distance 200), 3 give 400 (0), 4 give 300 (100, above 0), so 3 wins.
                int distance = Math.abs(w - itemWidth);
                if (distance < minDistance) {
                    bestSpanCount = i;
                    minDistance = distance;
                } else if (distance > prevDistance) {
                    break;
                }
                prevDistance = distance;
            }
            return bestSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<RecyclerView>(view);
        // The result goes through setSpanCount, which stores it as lastSpanCount.
        setSpanCount(calculateSpanCount(this.lastSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int count) {
        super.setSpanCount(count);
        // Every applied count, computed or set by callers, becomes the base for later
        // recomputation.
        this.lastSpanCount = count;
    }

    /**
     * Unregisters itself before recomputing, so each registration causes at most one
     * recomputation.
     */
    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            View view = this.recyclerView;
            // removeOnGlobalLayoutListener exists only from API 16, so older releases use the
            // deprecated name.
            if (Build.VERSION.SDK_INT < 16) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager())
                    .setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.lastSpanCount));
        }
    }
}
