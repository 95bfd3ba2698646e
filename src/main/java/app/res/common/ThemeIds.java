package app.res.common;

/**
 * Theme ID constant; it must match the packaged resource table.
 */
public final class ThemeIds {
    public static final int themeIdA = 2131755395;
}
