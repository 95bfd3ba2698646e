/*
 * Holds a single integer ID, set once in the static block.
 */
package app.zenvolio;

public final class ThemeResIds {

    public static final int themeId;

    static {
        themeId = 2130903157;
    }
}
