/*
 * Holds a single int constant, inlined by javac wherever it is read.
 */
package app.res2;

public final class ViewIds {
    public static final int viewId = 2131165360;
}
