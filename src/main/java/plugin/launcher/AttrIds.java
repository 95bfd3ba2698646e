/*
 * Holds one integer attribute resource identifier as a compile-time constant.
 */
package plugin.launcher;

public final class AttrIds {
    public static final int attrRes = 2130772053;
}
