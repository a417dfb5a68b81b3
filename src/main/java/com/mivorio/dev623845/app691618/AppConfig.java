package com.mivorio.dev623845.app691618;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * App-wide settings and the menu items that every screen shares.
 */
public final class AppConfig {
    /**
     * The grid layout type, as Gallery189057's layoutStyle numbers it (0 list, 1 grid).
     */
    public static final int LAYOUT_GRID = 1;

    public static int getLayoutType(Context context) {
        return LAYOUT_GRID;
    }

    /**
     * Handles Up by closing the screen. Returns whether the item was handled.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
