package android.app.wallpaper;

/**
 * Stand-in for Android 16's WallpaperDescription, on the test class path only. Robolectric 4.18.1's
 * WallpaperManager shadow names this class, which Android 15 (the SDK the app runs on here) lacks;
 * without it WallpaperManager cannot load under Robolectric. Nothing creates or calls it.
 */
public final class WallpaperDescription {
}
