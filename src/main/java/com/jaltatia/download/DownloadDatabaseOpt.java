/*
 * Reads and writes download-task rows in tbTasks through the shared DownloadDatabaseHelper. Every
 * method locks on that helper instance, opens a database, runs one statement and closes it. Calls
 * from different DownloadDatabaseOpt objects therefore still run one at a time. DownloadManager
 * uses it to persist tasks and to reload them by finish state.
 */
package com.jaltatia.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatia.log.TPLog;

import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

public class DownloadDatabaseOpt {
    private final DownloadDatabaseHelper databaseHelper;

    public DownloadDatabaseOpt(Context context) {
        MethodTrace.enter(497);
        this.databaseHelper = DownloadDatabaseHelper.getInstance(context);
        MethodTrace.exit(497);
    }

    /**
     * Acts as an upsert: replace removes any row with the same taskId primary key before
     * inserting, so a repeat call overwrites url, path, length and the finish flag. A null task is
     * ignored.
     */
    public void editDownloadTast(DownloadTask downloadTask, boolean isFinish) {
        MethodTrace.enter(509);
        if (downloadTask != null) {
            synchronized (this.databaseHelper) {
                SQLiteDatabase writableDatabase = this.databaseHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("taskId", String.valueOf(downloadTask.getTaskId()));
                contentValues.put("url", downloadTask.getUrl());
                contentValues.put("path", downloadTask.getPath());
                contentValues.put("totalLen", String.valueOf(downloadTask.getTotalLen()));
                contentValues.put("isFinish", Integer.valueOf(isFinish ? 1 : 0));
                writableDatabase.replace(DownloadDatabaseHelper.TB_TASKS, null, contentValues);
                writableDatabase.close();
            }
        }
        MethodTrace.exit(509);
    }

    public List<DownloadTask> getDownloadTasks(boolean finished) {
        MethodTrace.enter(522);
        ArrayList arrayList = new ArrayList();
        synchronized (this.databaseHelper) {
            SQLiteDatabase readableDatabase = this.databaseHelper.getReadableDatabase();
            // taskId is text, so rows are ordered as strings: "9" sorts after "10", and numeric
            // order holds only while ids have the same number of digits.
            Cursor cursor = readableDatabase.rawQuery("select taskId,url,path,totalLen from tbTasks where isFinish=? order by taskId", new String[]{finished ? "1" : "0"});
            while (cursor.moveToNext()) {
                long taskId = 0;
                long totalLen = 0;
                // If taskId fails to parse, both values stay 0; if only totalLen fails, taskId
                // keeps its parsed value. A null column also throws NumberFormatException here.
                try {
                    taskId = Long.parseLong(cursor.getString(0));
                    totalLen = Long.parseLong(cursor.getString(3));
                } catch (NumberFormatException e) {
                    TPLog.e("DownloadDatabaseOpt", e.toString());
                }
                String url = cursor.getString(1);
                String path = cursor.getString(2);
                // Rows become new DownloadTask objects with the last constructor argument false
                // and no task listener attached.
                arrayList.add(new DownloadTask(url, path, taskId, totalLen, false));
            }
            cursor.close();
            readableDatabase.close();
        }
        MethodTrace.exit(522);
        return arrayList;
    }

    /**
     * Deleting an id that has no row changes nothing.
     */
    public void removeTask(long taskId) {
        MethodTrace.enter(526);
        synchronized (this.databaseHelper) {
            SQLiteDatabase writableDatabase = this.databaseHelper.getWritableDatabase();
            writableDatabase.delete(DownloadDatabaseHelper.TB_TASKS, "taskId=?", new String[]{String.valueOf(taskId)});
            writableDatabase.close();
        }
        MethodTrace.exit(526);
    }
}
