/*
 * Creates the plug-in market SQLite database, building both tables from the column arrays that
 * MarketContentProvider declares. Each table gets an autoincrement _id key, and every listed
 * column is stored as TEXT.
 */
package com.jaltatia.cloudrouter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The plug-in market database behind MarketContentProvider: table app_list with the columns of
 * MarketContentProvider.appListColumns and table global_parameter with globalParameterColumns.
 */
public class MarketDatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "market.db";
    private static final int VERSION = 1;

    public MarketDatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable("app_list", MarketContentProvider.appListColumns));
        db.execSQL(createTable("global_parameter", MarketContentProvider.globalParameterColumns));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data: both tables and their rows are dropped, then recreated from
        // the current column arrays.
        db.execSQL("DROP TABLE IF EXISTS app_list");
        db.execSQL("DROP TABLE IF EXISTS global_parameter");
        onCreate(db);
    }

    /**
     * Duplicate names are collapsed in first-seen order, because SQLite rejects a repeated column.
     * For example, table t with {"a","b","a"} gives CREATE TABLE t (_id INTEGER PRIMARY KEY
     * AUTOINCREMENT, "a" TEXT, "b" TEXT). The quotes let names that are SQL keywords work.
     */
    private static String createTable(String table, String[] columns) {
        Set<String> names = new LinkedHashSet<>();
        for (String column : columns) {
            names.add(column);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String name : names) {
            sql.append(", \"").append(name).append("\" TEXT");
        }
        return sql.append(')').toString();
    }
}
