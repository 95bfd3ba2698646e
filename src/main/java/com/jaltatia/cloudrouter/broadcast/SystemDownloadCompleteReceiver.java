/*
 * Installs a downloaded app update when the system reports a finished download. It goes on only if
 * the stored version is below the newest version code in AppPrefs, and only if the broadcast's
 * download id equals the id saved in AppPrefs. It then asks DownloadManager for that download's
 * row. On success it works out a local file path and passes it, with the URI, to
 * AppUtil.installDownloadedFirmware.
 */
package com.jaltatia.cloudrouter.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.AppUtil;

public class SystemDownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtil.getStoredVersion(context) < AppPrefs.getNewestVersionCode(-1)
                && intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //下载的id和存储的id相等
            if (downloadId == AppPrefs.getDownloadId(-1L)) {
                DownloadManager.Query downloadQuery = new DownloadManager.Query();
                downloadQuery.setFilterById(downloadId);
                DownloadManager manager = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                // The query filters by a single id, so only the first row is read.
                Cursor cursor = manager.query(downloadQuery);
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Pending, paused and running rows are skipped, and of the remaining statuses
                    // only success leads to installation, so a failed download ends here with
                    // nothing done.
                    if ((status != DownloadManager.STATUS_PAUSED)
                            && (status != DownloadManager.STATUS_PENDING)
                            && (status != DownloadManager.STATUS_RUNNING)) {
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            String uri = cursor
                                    .getString(cursor
                                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            String filePath = null;
                            // Above API level 23 the path comes from parsing the local URI and
                            // stays null when the URI is null; on older levels the local filename
                            // column is read directly.
                            if (Build.VERSION.SDK_INT > 23) {
                                if (uri != null) {
                                    filePath = Uri.parse(uri).getPath();
                                }
                            } else {
                                filePath = cursor
                                        .getString(cursor
                                                .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            }
                            AppUtil.installDownloadedFirmware(context, uri, filePath);
                        }
                    }
                }
                // Runs whether or not a row was found, so a cursor with no rows is still closed.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
