/*
 * Queries the external image MediaStore, newest first, and turns the rows into a list of
 * PickImageBean for a PickImageCallback. onCreateLoader builds the CursorLoader with a fixed
 * projection and sort order. onLoadFinished later receives that loader's cursor, walks every row,
 * drops unusable rows and hands the list to the callback once. onLoaderReset does nothing, since
 * this class keeps no cursor or list between loads.
 */
package com.jaltatia.image.imagepicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jaltatia.log.TPLog;

import java.util.ArrayList;

import tracelog.MethodTrace;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class PickImageLoader {

    private static final String TAG = PickImageLoader.class.getSimpleName();
    Context context;

    /**
     * onLoadFinished reads each of these columns by name with getColumnIndexOrThrow. If a column
     * is removed here, every row lookup throws and the load ends in the catch, so no list is
     * delivered.
     */
    String[] projection = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media._ID
    };

    PickImageCallback callback;

    public PickImageLoader(Context context, PickImageCallback callback) {
        MethodTrace.enter(1447);
        this.context = context;
        this.callback = callback;
        MethodTrace.exit(1447);
    }

    /**
     * Both id and args are ignored, so every loader made here runs the same query: all external
     * images, with no selection, sorted by DATE_ADDED descending.
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        MethodTrace.enter(1456);
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        CursorLoader loader = new CursorLoader(
                context,
                uri,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        MethodTrace.exit(1456);
        return loader;
    }


    /**
     * Any exception, including a bad column name or cast, is only logged. In that case the
     * callback is not called.
     */
    public void onLoadFinished(Loader loader, Object data) {
        MethodTrace.enter(1466);
        try {
            ArrayList<PickImageBean>  pathList = new ArrayList<>();
            Cursor cursor = (Cursor)data;
            // Rewinds to before the first row, so the loop sees every row even if the cursor was
            // moved by an earlier pass.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                // Rows whose size is zero or negative, or whose path is null or empty, are
                // skipped. If every row is skipped, onPick still receives an empty list.
                if (size < 1 || TextUtils.isEmpty(path)) {
                    continue;
                }
                pathList.add(new PickImageBean(path, displayName, date, mediaType, size, id));
            }

            // The cursor is owned by the loader; holding the cursor after onPick returns is not
            // supported.
            callback.onPick(pathList);
            // the loader closes the cursor
        } catch (Exception e) {
            TPLog.e(TAG, e.toString());
        }
        MethodTrace.exit(1466);
    }


    public void onLoaderReset(Loader loader) {
    }
}
