/*
 * Holds four integer IDs set in a static initializer, so readers get them from the class at run
 * time rather than inlined.
 */
package app.zenvolio;

public final class IconResIds {

    public static final int iconA;

    public static final int iconB;

    public static final int iconC;

    public static final int iconD;

    static {
        iconA = 2131761717;
        iconB = 2131761718;
        iconC = 2131761719;
        iconD = 2131761720;
    }
}
