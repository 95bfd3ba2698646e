/*
 * Manages the SQLite file that stores download tasks through one shared open helper. The framework
 * calls onCreate on first open to build the single tbTasks table. reset drops every table listed
 * in TABLES and rebuilds tbTasks from the same create statement, discarding all stored rows.
 */
package com.jaltatia.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tracelog.MethodTrace;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {

    protected static final String TB_TASKS = "tbTasks";

    /**
     * Drop statements are generated from this list, so a new table needs an entry here as well as
     * a create statement.
     */
    public static final String[] TABLES = {TB_TASKS};

    private static volatile DownloadDatabaseHelper instance;

    private DownloadDatabaseHelper(Context context) {
        super(context, "dlmng.db", null, 1);
    }

    /**
     * Double-checked locking on the volatile field creates one helper; only the first caller's
     * context is used and later contexts are ignored.
     */
    public static DownloadDatabaseHelper getInstance(Context context) {
        MethodTrace.enter(418);
        if (instance == null) {
            synchronized (DownloadDatabaseHelper.class) {
                if (instance == null) {
                    instance = new DownloadDatabaseHelper(context);
                }
            }
        }
        DownloadDatabaseHelper downloadDatabaseHelper = instance;
        MethodTrace.exit(418);
        return downloadDatabaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MethodTrace.enter(451);
        createTables(db);
        MethodTrace.exit(451);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Leaves tbTasks empty: the drop runs before the create so the table is rebuilt fresh, then
     * the connection is closed.
     */
    public void reset() {
        MethodTrace.enter(456);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        dropTables(writableDatabase);
        createTables(writableDatabase);
        writableDatabase.close();
        MethodTrace.exit(456);
    }

    private void createTables(SQLiteDatabase database) {
        MethodTrace.enter(424);
        for (String sql : getCreateTableSql()) {
            database.execSQL(sql);
        }
        MethodTrace.exit(424);
    }

    private String[] getCreateTableSql() {
        // taskId and totalLen are stored as text, so readers must parse them back to numbers;
        // isFinish holds 0 or 1 and defaults to 0.
        return new String[]{"create table if not exists tbTasks(taskId varchar(24) primary key not null,url text not null,path text not null,totalLen varchar(24),isFinish integer default 0)"};
    }

    private void dropTables(SQLiteDatabase database) {
        MethodTrace.enter(432);
        for (String sql : getDropTableSql()) {
            database.execSQL(sql);
        }
        MethodTrace.exit(432);
    }

    private String[] getDropTableSql() {
        MethodTrace.enter(442);
        int length = TABLES.length;
        String[] sqls = new String[length];
        for (int i = 0; i < length; i++) {
            sqls[i] = "DROP TABLE " + TABLES[i];
        }
        MethodTrace.exit(442);
        return sqls;
    }
}
