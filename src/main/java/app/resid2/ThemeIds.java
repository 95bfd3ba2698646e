/*
 * Holds two int identifiers: one written as a literal and one copied from an array constant
 * declared elsewhere.
 */
package app.resid2;

public final class ThemeIds {

    public static final int themeIdA = 2130903175;
    public static final int weekdayNames = com.jaltatia.ipc.R.array.weekdayNames;
}
