/*
 * Holds one int literal and one alias of a library string id.
 */
package app.res.common;

public final class ThemeIds {
    public static final int themeIdA = 2131755395;
    public static final int ar_tag_aggregated_text = com.jaltatia.ipc.R.string.ar_tag_aggregated_text;
}
