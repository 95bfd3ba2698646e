/*
 * Holds one int identifier as a literal compile-time constant.
 */
package app.resid2;

public final class StyleIds {

    public static final int styleIdA = 2131493962;
}
