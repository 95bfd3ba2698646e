/*
 * Groups four fixed literal color IDs with one alias, gridSpanCount, which points at an integer
 * resource, not a color.
 */
package app.res.ids4;

public final class ColorIds {
    public static final int color7f0a0002 = 0x7f0a0002;

    public static final int color7f0a0006 = 0x7f0a0006;

    public static final int color7f0a0015 = 0x7f0a0015;

    public static final int color7f0a0016 = 0x7f0a0016;
    public static final int gridSpanCount = com.jaltatia.ipc.R.integer.gridSpanCount;
}
