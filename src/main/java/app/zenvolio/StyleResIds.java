/*
 * Holds one fixed integer ID and popupAnimation, read from another R style class.
 */
package app.zenvolio;

public final class StyleResIds {

    public static final int styleA;

    static {
        styleA = 2131821486;
    }
    public static final int popupAnimation = com.jaltatia.ipc.R.style.popupAnimation;
}
