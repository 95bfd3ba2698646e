/*
 * Holds two integer IDs assigned in a static block, plus toastLayout copied from another R layout
 * class.
 */
package app.zenvolio;

public final class ColorResIds {

    public static final int colorA;

    public static final int colorB;

    static {
        colorA = 2131493166;
        colorB = 2131493416;
    }
    public static final int toastLayout = com.jaltatia.ipc.R.layout.toastLayout;
}
