/*
 * Holds two int literal constants that callers inline when compiled.
 */
package app.res.text;

public final class TextIds {
    public static final int textIdA = 2131099918;

    public static final int textIdB = 2131100995;
}
