package app.cloudservice;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class IntegerIds {
    public static final int fileListColumns = R.integer.fileListColumns;
    public static final int record_list_column_count = R.integer.record_list_column_count;
}
