/*
 * Holds a single compile-time integer constant for other code to reference.
 */
package app.devmsg.ops;

public final class ValueResIds {
    public static final int valueResId = 2131165471;
}
