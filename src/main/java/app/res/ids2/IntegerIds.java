/*
 * Integer resource ids: one set in a static block and two read from com.jaltatia.ipc.R.
 */
package app.res.ids2;

public final class IntegerIds {
    public static final int defaultInteger;

    static {
        // Static blocks and field initializers run in textual order when the class first loads.
        defaultInteger = 2131361794;
    }
    public static final int album_grid_span_count = com.jaltatia.ipc.R.integer.album_grid_span_count;
    public static final int column_count = com.jaltatia.ipc.R.integer.column_count;
}
