/*
 * Enqueues one download in Robolectric's DownloadManager with a destination file in the cache
 * directory, marks it successful, and stores its id and a newest version code in AppPrefs. finish
 * hands the receiver a download-complete intent carrying a chosen id by calling onReceive
 * directly. The tests then look at the next activity the application was asked to start.
 */
package com.jaltatia.cloudrouter.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jaltatia.cloudrouter.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import startup.ContextInstaller;

/** A finished download of the newer app version opens the installer; other downloads do not. */
@RunWith(RobolectricTestRunner.class)
public class SystemDownloadCompleteReceiverTest {
    private Application app;
    private long downloadId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextInstaller.install(app);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://127.0.0.1/app.apk"));
        request.setDestinationUri(Uri.fromFile(new File(app.getCacheDir(), "app.apk")));
        downloadId = manager.enqueue(request);
        // The status is set on the request's shadow so a query for this download reports it
        // complete.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Both values are stored before any broadcast, so the receiver can match the broadcast's
        // id against the saved download.
        AppPrefs.setNewestVersionCode(5);
        AppPrefs.setDownloadId(downloadId);
    }

    private void finish(long id) {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // onReceive is called directly, so no broadcast registration is involved.
        new SystemDownloadCompleteReceiver().onReceive(app, done);
    }

    @Test
    public void finishedUpdateDownloadOpensTheInstaller() {
        finish(downloadId);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data must point at the same cache file the request was downloaded
        // to.
        assertEquals(new File(app.getCacheDir(), "app.apk").getPath(), install.getData().getPath());
    }

    @Test
    public void anotherDownloadIsLeftAlone() {
        // downloadId + 1 was never enqueued, so it differs from the id saved in AppPrefs, and no
        // activity starts.
        finish(downloadId + 1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
