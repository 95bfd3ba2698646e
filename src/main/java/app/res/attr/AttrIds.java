/*
 * Attribute resource ids exposed as two integer constants.
 */
package app.res.attr;

public final class AttrIds {
    public static final int first = 2130771980;
    public static final int second = 2130771981;
}
