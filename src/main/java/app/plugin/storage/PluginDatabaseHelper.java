/*
 * Creates and opens the SQLite file that stores plugin records, defining its single table when the
 * database is first created.
 */
package app.plugin.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import tracelog.MethodTrace;

public class PluginDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Schema version passed to SQLiteOpenHelper; onUpgrade runs only when this exceeds the version
     * stored in an existing file.
     */
    private static final int VERSION = 1;
    private static final String DB_NAME = "plugin.db";

    public PluginDatabaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MethodTrace.enter(9211);
        // Rows are keyed by id and versionCode together. One plugin may have several rows, one per
        // version, and a second row with the same pair is rejected.
        String sql = "create table plugin_info(" +
                "id text, name text, type text, " +
                "versionCode integer, versionName text, versionLog text, " +
                "functionType text, functionTag text, capabilities text, " +
                "minSdkVersion text, maxSdkVersion text, targetSdkVersion text, " +
                "pluginIndex text, developer text, publishTime text, extendSrcUrl text, status integer, " +
                "cloudJson text, pluginJson text, upgradeMode text, releaseVersion integer, " +
                "PRIMARY KEY(id, versionCode)" +
                ")";
        db.execSQL(sql);
        MethodTrace.exit(9211);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
