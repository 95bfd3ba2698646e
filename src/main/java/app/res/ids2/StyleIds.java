/*
 * A single style resource id, assigned in a static block at class load.
 */
package app.res.ids2;

public final class StyleIds {
    public static final int defaultStyle;

    static {
        defaultStyle = 2131820872;
    }
}
