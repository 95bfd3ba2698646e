package app.resid;

/**
 * Holds a single resource id as a compile-time constant, so its value is copied into every class
 * that reads it.
 */
public final class SingleResId {
    public static final int RES_ID = 2130772006;
}
