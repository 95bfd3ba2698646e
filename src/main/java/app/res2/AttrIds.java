/*
 * Holds one int constant, equal in value to DrawableResolver.first in app.cloudservice.
 */
package app.res2;

public final class AttrIds {
    public static final int attrId = 2130772006;
}
