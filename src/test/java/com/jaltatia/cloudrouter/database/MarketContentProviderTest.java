/*
 * Registers AppList under the authority of MarketContentProvider.appListUri.
 * MarketContentProvider's static helpers then query it through the application's ContentResolver.
 * AppList returns fixed rows, and VersionChanges is registered on the default EventBus to collect
 * the plugin ids of posted PluginVersionChangedEvents. One test offers version 2.0 for both
 * plug-ins and expects an event for p1 only. The other checks which plug-in getPendingDownloadIds
 * returns.
 */
package com.jaltatia.cloudrouter.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.bus.event.PluginVersionChangedEvent;
import de.greenrobot.event.EventBus;

/** The market's web zip flags as the install and uninstall setters leave them: "1" installed, "0" uninstalled. */
@RunWith(RobolectricTestRunner.class)
public class MarketContentProviderTest {

    /**
     * The app list: plug-ins p1, its web zip marked installed ("1", setWebZipLocalInstalled), and p2, marked
     * uninstalled ("0", setWebZipUninstalled); both installed on the router (status "0"), stored at version 1.0.
     */
    public static class AppList extends ContentProvider {
        /**
         * Returning true reports to the framework that the provider loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Column names must match the ones MarketContentProvider reads. Each value is given as
            // a string, or as null.
            MatrixCursor cursor = new MatrixCursor(new String[]{"plugin_id", "version", "last_version", "can_update", "status", "web_zip_installed",
                    "last_name", "last_size", "last_app_icon_url", "last_app_description"});
            // With no selection args both rows come back. Otherwise only the row whose id equals
            // the first arg is returned. For example, a lookup of p1 gets one row, and an unknown
            // id gets an empty cursor.
            if (selectionArgs == null || selectionArgs[0].equals("p1")) cursor.addRow(new Object[]{"p1", "1.0", "1.0", "1", "0", "1", "P1", "1024", null, null});
            if (selectionArgs == null || selectionArgs[0].equals("p2")) cursor.addRow(new Object[]{"p2", "1.0", "1.0", "1", "0", "0", "P2", "1024", null, null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Nothing written is kept. insert returns null, and delete and update report 0 rows, so
         * later queries always see the same two rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The plug-ins whose version change was posted. */
    public static class VersionChanges {
        final List<String> pluginIds = new ArrayList<>();

        /**
         * EventBus in this package finds subscriber methods by the name onEvent and their event
         * parameter type. That is why this method is public and named this way.
         */
        public void onEvent(PluginVersionChangedEvent event) {
            pluginIds.add(event.pluginId);
        }
    }

    @Test
    public void aNewVersionIsReportedForTheInstalledWebZipOnly() {
        Robolectric.setupContentProvider(AppList.class, MarketContentProvider.appListUri.getAuthority());
        VersionChanges changes = new VersionChanges();
        // It is unregistered in finally so a failing call doesn't leave the collector on the
        // shared default bus for later tests.
        EventBus.getDefault().register(changes);
        try {
            MarketContentProvider.checkInstalledPluginWebZipVersion(RuntimeEnvironment.getApplication().getContentResolver(), "p1", "2.0");
            MarketContentProvider.checkInstalledPluginWebZipVersion(RuntimeEnvironment.getApplication().getContentResolver(), "p2", "2.0");
        } finally {
            EventBus.getDefault().unregister(changes);
        }

        // Both plug-ins are stored at 1.0 and offered 2.0. Only p1, whose web_zip_installed is
        // "1", is expected to post an event.
        assertEquals(Collections.singletonList("p1"), changes.pluginIds);
    }

    @Test
    public void theWebZipPendingDownloadIsTheUninstalledOne() {
        Robolectric.setupContentProvider(AppList.class, MarketContentProvider.appListUri.getAuthority());

        // p2 is the only row with web_zip_installed "0".
        assertEquals(Collections.singletonList("p2"), MarketContentProvider.getPendingDownloadIds(RuntimeEnvironment.getApplication().getContentResolver()));
    }
}
