/*
 * Holds four fixed dimension resource IDs as literal integer constants and nothing else.
 */
package app.res.ids4;

public final class DimenIds {
    public static final int dimen7f03000a = 0x7f03000a;

    public static final int dimen7f030062 = 0x7f030062;

    public static final int dimen7f030063 = 0x7f030063;

    public static final int dimen7f03007c = 0x7f03007c;
}
