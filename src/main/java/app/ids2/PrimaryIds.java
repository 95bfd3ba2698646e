/*
 * Holds one fixed integer id constant named dimenId.
 */
package app.ids2;

public final class PrimaryIds {

    public static final int dimenId = 2131305875;
}
