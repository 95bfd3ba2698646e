package app.cloudservice;

/** Resource ids of the app, by the names the callers use. */
public final class IntegerIds {
    public static final int fileListColumns = com.jaltatia.ipc.R.integer.fileListColumns;
    public static final int record_list_column_count = com.jaltatia.ipc.R.integer.record_list_column_count;
}
