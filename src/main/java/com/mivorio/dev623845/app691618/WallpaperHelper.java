package com.mivorio.dev623845.app691618;

import android.app.Activity;
import android.content.Intent;

/**
 * Which ways of setting a wallpaper the device offers.
 */
public final class WallpaperHelper {
    /**
     * True when an activity takes ACTION_ATTACH_DATA of an image.
     */
    public static boolean isChooserSupported() {
        return hasActivityFor(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when an activity takes ACTION_SET_WALLPAPER.
     */
    public static boolean hasWallpaperPicker() {
        return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperPicker(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean hasActivityFor(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
