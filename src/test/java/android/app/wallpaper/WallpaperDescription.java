package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this class of SDK 36, which SDK 35 lacks;
 * without it WallpaperManager does not load under Robolectric.
 */
public final class WallpaperDescription {
}
