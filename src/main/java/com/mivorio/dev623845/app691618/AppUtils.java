package com.mivorio.dev623845.app691618;

import android.app.WallpaperManager;
import android.os.Build;

public final class AppUtils {
    /**
     * True where the device's WallpaperManager does not support or does not allow setting a
     * wallpaper. Both checks exist from API 24; older devices always allow it.
     */
    public static boolean isWallpaperDisabled() {
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
