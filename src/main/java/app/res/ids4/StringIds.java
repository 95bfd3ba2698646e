package app.res.ids4;

/**
 * String ids whose names repeat the hex value they hold.
 */
public final class StringIds {
    public static final int string7f110380 = 0x7f110380;

    public static final int string7f1103b4 = 0x7f1103b4;

    public static final int string7f1103b5 = 0x7f1103b5;
}
