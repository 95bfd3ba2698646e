package app.res.ids;

/**
 * Fixed dimen resource id; it must match the generated resources.
 */
public final class DimenIds {
    public static final int first = 2131165443;
}
