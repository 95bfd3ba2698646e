/*
 * Gives a single fixed int value the name primaryString.
 */
package app.resources3;

public final class ResId {
    public static final int primaryString = 2131755686;
}
