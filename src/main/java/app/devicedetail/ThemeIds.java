/*
 * Integer theme attribute ids, held as literal compile-time constants that callers inline.
 */
package app.devicedetail;

/**
 * Theme attribute resource ids.
 */
public final class ThemeIds {
    public static final int themeIdPrimary=2130903058;
    public static final int themeIdSecondary=2130903126;
    public static final int themeIdAccent=2130903127;
}
