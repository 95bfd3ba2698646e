/*
 * Holds two int constants; first has the same value as AttrIds.attrId in app.res2.
 */
package app.cloudservice;

public final class DrawableResolver {

    public static final int first = 2130772006;
    public static final int second = 2130772054;
}
