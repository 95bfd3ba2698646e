/*
 * Four compile-time int constants; callers inline them, so changes need recompiling users.
 */
package app.resid;

public final class FourResIds {
    public static final int FIRST_RES_ID = 2130903049;
    public static final int SECOND_RES_ID = 2130903061;
    public static final int THIRD_RES_ID = 2130903151;
    public static final int FOURTH_RES_ID = 2130903174;
}
