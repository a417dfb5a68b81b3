/*
 * Reads the screen's size class and its width in pixels from a context's resources.
 */
package com.mivorio.dev623845.app691618;

import android.content.Context;
import android.content.res.Configuration;

public final class DisplayUtils {
    /**
     * True for large and extra large screens.
     */
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits; size values rise up to extra large, so large and
        // extra large both pass.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
