/*
 * Holds one fixed integer id constant named styleAttr.
 */
package app.resources4;

public final class StyleIds {
    public static final int styleAttr = 2130772006;
}
