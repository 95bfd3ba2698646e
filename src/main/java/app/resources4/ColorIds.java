/*
 * Holds three fixed integer color id constants for shared lookup.
 */
package app.resources4;

public final class ColorIds {
    public static final int colorPrimary = 2131099919;
    public static final int colorSecondary = 2131100204;
    public static final int colorAccent = 2131101014;
}
