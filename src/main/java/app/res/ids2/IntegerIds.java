package app.res.ids2;

/**
 * Holds an integer resource id as a constant assigned once in the static initializer.
 */
public final class IntegerIds {
    public static final int defaultInteger;

    static {
        defaultInteger = 2131361794;
    }
}
