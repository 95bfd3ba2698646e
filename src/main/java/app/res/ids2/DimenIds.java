/*
 * Dimension resource ids: one set as a literal at class load, one read from com.jaltatia.ipc.R.
 */
package app.res.ids2;

public final class DimenIds {
    public static final int defaultDimen;

    static {
        defaultDimen = 2131165266;
    }
    public static final int album_grid_item_spacing = com.jaltatia.ipc.R.dimen.album_grid_item_spacing;
}
