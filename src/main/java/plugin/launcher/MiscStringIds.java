/*
 * Holds two integer string resource identifiers as compile-time constants.
 */
package plugin.launcher;

public final class MiscStringIds {
    public static final int promptResId = 2131759364;
    public static final int hintResId = 2131759374;
}
