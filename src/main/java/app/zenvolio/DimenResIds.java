/*
 * Holds four integer IDs assigned in a static block, so none of them is a compile-time constant.
 */
package app.zenvolio;

public final class DimenResIds {

    public static final int dimenA;

    public static final int dimenB;

    public static final int dimenC;

    public static final int dimenD;

    static {
        dimenA = 2131165365;
        dimenB = 2131165410;
        dimenC = 2131165744;
        dimenD = 2131165745;
    }
}
