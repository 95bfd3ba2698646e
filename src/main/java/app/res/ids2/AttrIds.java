/*
 * Two attribute resource ids, set in a static block instead of constant initializers.
 */
package app.res.ids2;

public final class AttrIds {
    public static final int primaryAttr;
    public static final int secondaryAttr;

    static {
        primaryAttr = 2130772053;
        secondaryAttr = 2130772054;
    }
}
