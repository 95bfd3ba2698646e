/*
 * Holds four int literal constants, which callers inline at compile time.
 */
package app.res.common;

public final class CommonIds {
    public static final int commonIdA = 2131232252;

    public static final int commonIdB = 2131232266;

    public static final int commonIdC = 2131234661;

    public static final int commonIdD = 2131234671;
}
