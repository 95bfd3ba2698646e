/*
 * Holds two int constants, 0 and 2, each repeated under a second alias name.
 */
package app.res2;

public class Flags {
    public static final int zero = 0;
    public static final int two = 2;
    public static final int all = zero;
    public static final int viewModel = two;
}
