/*
 * Holds one integer resource identifier, set once in a static initializer.
 */
package app.res3;

/**
 * Resource ID constant
 */
public final class ResourceIds {
    public static final int resId;
    
    static {
        resId = 2131759877;
    }
}
