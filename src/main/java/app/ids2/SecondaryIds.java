/*
 * Holds one fixed integer id constant named colorId.
 */
package app.ids2;

public final class SecondaryIds {

    public static final int colorId = 2131764948;
}
