/*
 * Holds two int constants that differ by exactly one, and nothing else.
 */
package app.res2;

public final class StyleIds {
    public static final int styleIdFirst = 2131821458;
    public static final int styleIdSecond = 2131821459;
}
