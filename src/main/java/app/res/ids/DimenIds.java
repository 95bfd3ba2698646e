/*
 * Dimension resource ids: one fixed literal and one alias copied from another module's R.dimen
 * value.
 */
package app.res.ids;

public final class DimenIds {
    public static final int first = 2131165443;
    public static final int dmy_16dp = com.jaltatia.ipc.R.dimen.dmy_16dp;
}
