package android.app.wallpaper;

/**
 * Stand-in for the host's class of this name, which Android SDK 35 lacks: Robolectric's wallpaper
 * shadow names it, and WallpaperManager does not load in tests without it. Test classpath only.
 */
public final class WallpaperDescription {
}
