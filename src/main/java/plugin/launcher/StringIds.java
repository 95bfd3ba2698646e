/*
 * Holds one integer string resource identifier as a compile-time constant.
 */
package plugin.launcher;

public final class StringIds {
    public static final int stringResId = 2131689490;
}
