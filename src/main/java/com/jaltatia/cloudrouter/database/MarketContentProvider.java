/*
 * Stores the plugin market's data in two SQLite tables, app_list and global_parameter, through
 * MarketDatabaseHelper, and serves them as a ContentProvider that maps URI codes 1 and 2 to those
 * tables. The static helpers below do not touch the database directly; they call a ContentResolver
 * on appListUri or globalParameterUri, so each read or write goes through query, insert, update or
 * delete here. A helper that writes usually queries by plugin_id first, then updates if a row
 * exists or inserts otherwise. A list sync clears every app_list_exist flag, saves each plugin and
 * sets its flag to "1", then deletes every row still unflagged. Flags and states are kept as
 * strings such as "0", "1", or "2" to "4" for can_update, and readers compare against those exact
 * strings.
 */
package com.jaltatia.cloudrouter.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.jaltatia.cloudrouter.activity.applicationmanage.RouterApplicationActivity;
import com.jaltatia.cloudrouter.entity.PassthroughGetStorageInfo;
import com.jaltatia.cloudrouter.entity.PluginEntity;
import com.jaltatia.cloudrouter.entity.PluginsList;
import com.jaltatia.cloudrouter.util.LogUtil;

import app.core.AppContext;
import app.core.bus.event.PluginVersionChangedEvent;
import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketContentProvider extends ContentProvider {

    /**
     * Created in onCreate; every provider method opens its database through this helper, so
     * nothing here works before onCreate has run.
     */
    private MarketDatabaseHelper dbHelper;

    /**
     * Shared by all instances and null until the first matchUri call builds it.
     */
    public static UriMatcher uriMatcher;

    /**
     * Projection passed by every app_list helper query; the helpers look columns up by name in the
     * returned cursor, so a column read through getColumnIndex must be listed here to be found.
     */
    public static String appListColumns[] = {"", "plugin_id", "name", "last_name", "version", "last_version", "size",
            "last_size", "icon_url", "app_icon_url", "last_app_icon_url", "local_app_icon_url", "",
            "", "", "status", "can_update", "tag", "last_tag", "description",
            "app_description", "last_app_description", "update_log", "last_update_log", "author", "last_author",
            "release_time", "last_release_time", "web_zip_installed", "app_list_exist", "property"};

    /**
     * Projection for the global_parameter helpers; isWebCoreInstalled and getFreeStorage look up
     * is_web_core_installed, total and used by name in it.
     */
    public static String globalParameterColumns[] = {"", "total", "used", "is_web_core_installed"};

    /**
     * Initial values only; onCreate rebuilds all three URIs from the runtime package name, which
     * is the authority matchUri registers.
     */
    public static Uri appListUri = Uri.parse("content://com.jaltatia.cloudrouter.database.MarketContentProvider/app_list");

    public static Uri globalParameterUri = Uri.parse("content://com.jaltatia.cloudrouter.database.MarketContentProvider/global_parameter");

    public static Uri baseUri = Uri.parse("content://com.jaltatia.cloudrouter.database.MarketContentProvider");

    static {
        Uri.parse("content://com.jaltatia.cloudrouter.database.MarketContentProvider/app_list/#/can_update");
    }

    /**
     * Builds the matcher on first use with the authority "<package>.MarketContentProvider", then
     * returns 1 for app_list, 2 for global_parameter and UriMatcher.NO_MATCH (-1) for anything
     * else. Only the bare paths are registered, so a URI with an appended id such as
     * .../app_list/7 gets NO_MATCH.
     */
    public int matchUri(Uri uri) {
        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(AppContext.getContext().getPackageName() + ".MarketContentProvider", "app_list", 1);
            uriMatcher.addURI(AppContext.getContext().getPackageName() + ".MarketContentProvider", "global_parameter", 2);
        }
        return uriMatcher.match(uri);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        switch (matchUri(uri)) {
            case 1:
                rowsDeleted = db.delete("app_list", selection, selectionArgs);
                break;
            case 2:
                rowsDeleted = db.delete("global_parameter", selection, selectionArgs);
                break;
            default:
                break;
        }
        // Notifies observers of the given URI even when no row was deleted, so a cursor registered
        // on that URI in query is told to refresh.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri insertedUri = null;
        switch (matchUri(uri)) {
            case 1:
                long appListId = db.insert("app_list", "", values);
                if (appListId > 0) {
                    // Appends the new row id, so id 7 gives appListUri + "/7"; observers of that
                    // row URI, and of appListUri with descendants, are notified.
                    insertedUri = ContentUris.appendId(appListUri.buildUpon(), appListId).build();
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                }
                break;
            case 2:
                long globalParameterId = db.insert("global_parameter", "", values);
                if (globalParameterId > 0) {
                    insertedUri = ContentUris.appendId(globalParameterUri.buildUpon(), globalParameterId).build();
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                }
                break;
            default:
                break;
        }
        if (insertedUri != null) {
            return insertedUri;
        } else {
            throw new SQLException("fail to insert values to db, uri is:" + uri);
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new MarketDatabaseHelper(getContext());
        appListUri = Uri.parse("content://" + getContext().getPackageName() + ".MarketContentProvider/app_list");
        globalParameterUri = Uri.parse("content://" + getContext().getPackageName() + ".MarketContentProvider/global_parameter");
        baseUri = Uri.parse("content://" + getContext().getPackageName() + ".MarketContentProvider");
        Uri.parse("content://" + getContext().getPackageName() + ".MarketContentProvider/app_list/#/can_update");
        return dbHelper != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder querryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        switch (matchUri(uri)) {
            case 1:
                querryBuilder.setTables("app_list");
                break;
            case 2:
                querryBuilder.setTables("global_parameter");
                break;
            default:
                break;
        }
        Cursor cursor = querryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int updatedRows = 0;
        switch (matchUri(uri)) {
            case 1:
                updatedRows = db.update("app_list", values, selection, selectionArgs);
                break;
            case 2:
                updatedRows = db.update("global_parameter", values, selection, selectionArgs);
                break;
            default:
                break;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return updatedRows;
    }

    public static void saveAppEntity(ContentResolver resolver, PluginEntity app) {
        // Upserts one plugin keyed by plugin_id. It copies the entity's current fields into both
        // the plain and the last_ columns, so a row saved here reads the same whichever set a
        // getter uses. It does not write can_update, so an existing row keeps its stored
        // can_update value, and a new row gets whatever default the table defines.
        ContentValues values = new ContentValues();
        values.put("plugin_id", app.plugin_id);
        values.put("name", app.name);
        values.put("version", app.version);
        values.put("size", app.size);
        values.put("icon_url", app.icon_url);
        values.put("app_icon_url", app.app_icon_url);
        values.put("", app.webzip_url);
        values.put("app_description", app.app_desc_url);
        values.put("update_log", app.update_log);
        values.put("author", app.author);
        values.put("release_time", app.release_time);
        values.put("last_name", app.name);
        values.put("last_version", app.version);
        values.put("last_size", app.size);
        values.put("last_app_icon_url", app.app_icon_url);
        values.put("", app.webzip_url);
        values.put("last_app_description", app.app_desc_url);
        values.put("last_update_log", app.update_log);
        values.put("last_author", app.author);
        values.put("last_release_time", app.release_time);
        values.put("status", app.status);
        values.put("local_app_icon_url", app.local_app_icon_url);
        values.put("", app.local_webzip_url);
        values.put("property", app.property);
        // Resets description to "0", the value hasNoDescriptionApp and hasCanUpdateApp look for
        // and that markNoSupport overwrites.
        values.put("description", "0");
        String plugin_id = app.plugin_id;
        // The lookup only decides between update and insert. With one or more matching rows, every
        // row with this plugin_id is updated; with none, a new row is inserted, and insert throws
        // SQLException if that fails.
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(app.plugin_id + "is update");
            resolver.update(appListUri, values, "plugin_id = ?", new String[]{app.plugin_id});
        } else {
            LogUtil.debug(app.name + "is insert");
            resolver.insert(appListUri, values);
        }
        LogUtil.debug("plugin_name is:" + app.name
                + ",plugin_id is:" + app.plugin_id
                + ",version is:" + app.version
                + ",size is:" + app.size
                + ",icon_url is:" + app.icon_url
                + ",app_icon_url is:" + app.app_icon_url
                + ",local_app_icon_url is:" + app.local_app_icon_url
                + "" + app.webzip_url
                + "" + app.local_webzip_url
                + ",status is:" + app.status
                + ",can_update is:" + app.can_update
                + ",last_version is:" + app.last_version
                + ",last_size is:" + app.last_size
                + ",tag is:" + app.tag
                + ",description is:" + app.desc_url
                + ",app_description is:" + app.app_desc_url
                + ",update_log is:" + app.update_log
                + ",author is:" + app.author
                + ",release_time is:" + app.release_time
                + ",property is:" + app.property);
        cursor.close();
    }

    /**
     * Saves a plugin entry including its can_update field; for an existing entry the
     * can_update field is kept while a forced update is pending.
     *
     * @param resolver
     * @param app
     */
    public static void saveAppEntityWithVersionCheck(ContentResolver resolver, PluginEntity app) {
        // Builds the same column set as saveAppEntity, but it also stores the entity's can_update,
        // and for an existing row it runs a version check and a forced-update guard before
        // updating.
        ContentValues values = new ContentValues();
        values.put("plugin_id", app.plugin_id);
        values.put("name", app.name);
        values.put("version", app.version);
        values.put("size", app.size);
        values.put("icon_url", app.icon_url);
        values.put("app_icon_url", app.app_icon_url);
        values.put("", app.webzip_url);
        values.put("app_description", app.app_desc_url);
        values.put("update_log", app.update_log);
        values.put("author", app.author);
        values.put("release_time", app.release_time);
        values.put("last_name", app.name);
        values.put("last_version", app.version);
        values.put("last_size", app.size);
        values.put("last_app_icon_url", app.app_icon_url);
        values.put("", app.webzip_url);
        values.put("last_app_description", app.app_desc_url);
        values.put("last_update_log", app.update_log);
        values.put("last_author", app.author);
        values.put("last_release_time", app.release_time);
        values.put("status", app.status);
        values.put("can_update", app.can_update);
        values.put("local_app_icon_url", app.local_app_icon_url);
        values.put("", app.local_webzip_url);
        values.put("property", app.property);
        values.put("description", "0");
        String plugin_id = app.plugin_id;
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(app.plugin_id + "is update");
            // Both conditions must hold for can_update to be dropped from the update. The static
            // flag on RouterApplicationActivity must be set, and hasForcedUpdate must find a row
            // whose can_update is "2", "3" or "4" in the whole table, not only in this plugin's
            // row.
            if (RouterApplicationActivity.fromNullTabEvent) {
                if (hasForcedUpdate(resolver)) {
                    values.remove("can_update");
                }
            }
            // Must run before the update below, because it reads the stored version and
            // last_version and compares them with the incoming version. After the update, both
            // would already hold the new value and no change would be seen.
            checkInstalledPluginWebZipVersion(resolver, app.plugin_id, app.version);
            resolver.update(appListUri, values, "plugin_id = ?", new String[]{app.plugin_id});
        } else {
            LogUtil.debug(app.name + "is insert");
            resolver.insert(appListUri, values);
        }
        LogUtil.debug("plugin_name is:" + app.name
                + ",plugin_id is:" + app.plugin_id
                + ",version is:" + app.version
                + ",size is:" + app.size
                + ",icon_url is:" + app.icon_url
                + ",app_icon_url is:" + app.app_icon_url
                + ",local_app_icon_url is:" + app.local_app_icon_url
                + "" + app.webzip_url
                + "" + app.local_webzip_url
                + ",status is:" + app.status
                + ",can_update is:" + app.can_update
                + ",last_version is:" + app.last_version
                + ",last_size is:" + app.last_size
                + ",tag is:" + app.tag
                + ",description is:" + app.desc_url
                + ",app_description is:" + app.app_desc_url
                + ",update_log is:" + app.update_log
                + ",author is:" + app.author
                + ",release_time is:" + app.release_time
                + ",property is:" + app.property);
        cursor.close();
    }

    /**
     * Writes the total and used storage figures into global_parameter. If either is null, it logs
     * and returns, and the previously stored figures stay as they were.
     */
    public static void updateStorageInfo(ContentResolver resolver, PassthroughGetStorageInfo info) {
        if (info.total == null || info.used == null) {
            LogUtil.error("passthroughGetStorageInfo total or used is null");
            return;
        }
        LogUtil.debug("updateDUTStorageInfo, total:" + info.total + ";used:" + info.used);
        ContentValues values = new ContentValues();
        values.put("total", info.total);
        values.put("used", info.used);
        resolver.update(globalParameterUri, values, "", new String[]{"1"});
    }

    /**
     * Reads is_web_core_installed from the first global_parameter row and returns true only for
     * the string "1". An empty table, a null value or "0" all give false.
     */
    public static boolean isWebCoreInstalled(ContentResolver resolver) {
        Cursor cursor = resolver.query(globalParameterUri, globalParameterColumns, null, null, null);
        String isWebCoreInstalledField = "";
        if (cursor.getCount() >= 1) {
            LogUtil.debug("getIsWebCoreInstalledField");
            if (cursor.moveToFirst()) {
                isWebCoreInstalledField = cursor.getString(cursor.getColumnIndex("is_web_core_installed"));
            } else {
                cursor.close();
                return false;
            }
        }
        if (isWebCoreInstalledField != null && isWebCoreInstalledField.equals("1")) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Stores the flag as the string "1" or "0", the exact values isWebCoreInstalled compares
     * against.
     */
    public static void setWebCoreInstalled(ContentResolver resolver, boolean isWebCoreInstalled) {
        ContentValues values = new ContentValues();
        if (isWebCoreInstalled) {
            values.put("is_web_core_installed", "1");
        } else {
            values.put("is_web_core_installed", "0");
        }
        resolver.update(globalParameterUri, values, "", new String[]{"1"});
    }

    /**
     * Returns total minus used from the first global_parameter row, formatted by formatSize. An
     * empty table or a null or empty figure gives "". Values must parse as floats. For example,
     * total "2048" and used "512" give 1536, which formatSize turns into "1.50".
     */
    public static String getFreeStorage(ContentResolver resolver) {
        String total = "";
        String used = "";
        Cursor cursor = resolver.query(globalParameterUri, globalParameterColumns, null, null, null);
        if (cursor.getCount() >= 1) {
            if (cursor.moveToFirst()) {
                total = cursor.getString(cursor.getColumnIndex("total"));
                used = cursor.getString(cursor.getColumnIndex("used"));
                if (total == null) {
                    total = "";
                }
                if (used == null) {
                    used = "";
                }
            } else {
                cursor.close();
                return "";
            }
        }
        if (total.equals("") || used.equals("")) {
            cursor.close();
            return "";
        }
        // Float.parseFloat throws NumberFormatException for text that is not a number; trim only
        // strips surrounding whitespace first.
        float freeSpace = Float.parseFloat(total.trim()) - Float.parseFloat(used.trim());
        cursor.close();
        return formatSize(freeSpace) + "";
    }

    public static String formatSize(float size) {
        // Picks a divisor by magnitude and appends no unit. Above 1,048,576 it divides by
        // 1,048,576, so 3,145,728 gives "3.00". Above 1024 it divides by 1024, so 1536 gives
        // "1.50". Up to and including 1024, it returns the raw float text, so 500 gives "500.0"
        // and 1024 gives "1024.0". A negative value gives "".
        if (size > 1024.0f * 1024.0f) {
            return new DecimalFormat(".00").format(size / (1024.0f * 1024.0f)) + "";
        } else if (size > 1024.0f) {
            return new DecimalFormat(".00").format(size / (1024.0f)) + "";
        } else {
            return size >= 0 ? size + "" : "";
        }
    }

    public static void resetStorageInfo(ContentResolver resolver) {
        // Inserts a new global_parameter row holding "0" and "0" rather than updating the existing
        // one. The readers above only look at the first row the query returns.
        ContentValues values = new ContentValues();
        values.put("total", "0");
        values.put("used", "0");
        resolver.insert(globalParameterUri, values);
    }

    public static void updateAppStatus(ContentResolver resolver, String plugin_id, String status, String canUpdate) {
        // Sets status and can_update together for an existing plugin row; if no row has this
        // plugin_id, nothing is written and no error is raised.
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("can_update", canUpdate);
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + "is updateAppStatusField:" + status);
            resolver.update(appListUri, values, "plugin_id = ?", new String[]{plugin_id});
        }
        cursor.close();
    }

    public static String[] getAppStatusAndCanUpdate(ContentResolver resolver, String plugin_id) {
        // Returns {status, can_update} for the first row with this plugin_id. Either entry may be
        // null if the column holds null, and no matching row gives {"", ""}. The one-element {""}
        // result comes only from the branch where moveToFirst fails.
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        String appStatus = "";
        String appCanUpdate = "";
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + " is getAppStatusAndCanUpdateField");
            if (cursor.moveToFirst()) {
                appStatus = cursor.getString(cursor.getColumnIndex("status"));
                appCanUpdate = cursor.getString(cursor.getColumnIndex("can_update"));
            } else {
                cursor.close();
                return new String[]{""};
            }
        }
        cursor.close();
        return new String[]{appStatus, appCanUpdate};
    }

    public static boolean isAppCanUpdate(ContentResolver resolver, String plugin_id) {
        // True only when can_update is exactly "1". The forced-update values "2", "3" and "4" that
        // hasForcedUpdate looks for return false here, as do null and a missing row.
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            if (cursor.moveToFirst()) {
                String appCanUpdate = cursor.getString(cursor.getColumnIndex("can_update"));
                if (appCanUpdate != null) {
                    if (appCanUpdate.equals("1")) {
                        cursor.close();
                        return true;
                    }
                }
            } else {
                cursor.close();
                return false;
            }
        }
        cursor.close();
        return false;
    }

    public static void updateAppCanUpdate(ContentResolver resolver, String plugin_id, String canUpdate) {
        // Writes the given can_update string only if the plugin row already exists; a missing row
        // is skipped silently.
        ContentValues values = new ContentValues();
        values.put("can_update", canUpdate);
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + "is updateAppCanUpdateField:" + canUpdate);
            resolver.update(appListUri, values, "plugin_id = ?", new String[]{plugin_id});
        }
        cursor.close();
    }

    public static void setWebZipLocalInstalled(ContentResolver resolver, String plugin_id) {
        // Sets web_zip_installed to "1", the value checkInstalledPluginWebZipVersion treats as
        // installed and getPendingDownloadIds treats as already downloaded.
        ContentValues values = new ContentValues();
        values.put("web_zip_installed", "1");
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + "is setWebZipLocalInstalled");
            resolver.update(appListUri, values, "plugin_id = ?", new String[]{plugin_id});
        }
        cursor.close();
    }

    public static boolean isAppStatusNormal(ContentResolver resolver, String plugin_id) {
        // True only when the stored status is the string "0", the same status value
        // getPendingDownloadIds selects rows by.
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            if (cursor.moveToFirst()) {
                String status = cursor.getString(cursor.getColumnIndex("status"));
                if (status != null) {
                    if (status.equals("0")) {
                        cursor.close();
                        return true;
                    }
                }
            } else {
                cursor.close();
                return false;
            }
        }
        cursor.close();
        return false;
    }

    public static boolean isAppExist(ContentResolver resolver, String plugin_id) {
        // Existence test by plugin_id; it is true if at least one row matches, so duplicate rows
        // also count as present.
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + "is exist");
            cursor.close();
            return true;
        }
        cursor.close();
        LogUtil.debug(plugin_id + "is not exist");
        return false;
    }

    public static boolean isWebZipUninstalled(ContentResolver resolver, String plugin_id) {
        // True only for an explicit "0". A null web_zip_installed returns false here, while
        // getPendingDownloadIds counts null as still needing a download.
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            if (cursor.moveToFirst()) {
                String installed = cursor.getString(cursor.getColumnIndex("web_zip_installed"));
                if (installed != null) {
                    if (installed.equals("0")) {
                        cursor.close();
                        return true;
                    }
                }
            } else {
                cursor.close();
                return false;
            }
        }
        cursor.close();
        return false;
    }

    public static void setWebZipUninstalled(ContentResolver resolver, String plugin_id) {
        // Writes "0" for an existing row only; afterward isWebZipUninstalled returns true and
        // getPendingDownloadIds lists the plugin if its status is "0".
        ContentValues values = new ContentValues();
        values.put("web_zip_installed", "0");
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + "is setWebZipLocalInstalled");
            resolver.update(appListUri, values, "plugin_id = ?", new String[]{plugin_id});
        }
        cursor.close();
    }

    public static void updateAppTags(ContentResolver resolver, PluginEntity app, int type) {
        // Adds a tag suffix and stores app_icon_url under goodIcoUrl (type 1) or excellentImgUrl
        // (type 2) on an existing row. Starting from a null tag, type 1 gives "-good_plugin", and
        // a later type 2 gives "-good_plugin-excellent_plugin". Repeating a type changes nothing
        // because of the contains check. Any other type leaves the tag as it was, but still writes
        // it.
        ContentValues values = new ContentValues();
        values.put("plugin_id", app.plugin_id);
        if (type == 1) {
            values.put("goodIcoUrl", app.app_icon_url);
        } else if (type == 2) {
            values.put("excellentImgUrl", app.app_icon_url);
        }
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{app.plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(app.plugin_id + "is update");
            cursor.moveToFirst();
            String tag = cursor.getString(cursor.getColumnIndex("tag"));
            if (tag == null) {
                tag = "";
            }
            if (type == 1) {
                if (!tag.contains("good_plugin")) {
                    tag += "-good_plugin";
                }
            } else if (type == 2) {
                if (!tag.contains("excellent_plugin")) {
                    tag += "-excellent_plugin";
                }
            }
            // tag and last_tag are kept equal, so the tag reads the same whichever set a caller
            // uses.
            values.put("tag", tag);
            values.put("last_tag", tag);
            resolver.update(appListUri, values, "plugin_id = ?", new String[]{app.plugin_id});
        } else {
            LogUtil.error("put good or excellent plugin info to db error");
        }
        LogUtil.debug("plugin_name is:" + app.name
                + ",plugin_id is:" + app.plugin_id
                + ",version is:" + app.version
                + ",size is:" + app.size
                + ",icon_url is:" + app.icon_url
                + ",app_icon_url is:" + app.app_icon_url
                + ",local_app_icon_url is:" + app.local_app_icon_url
                + "" + app.webzip_url
                + "" + app.local_webzip_url
                + ",status is:" + app.status
                + ",can_update is:" + app.can_update
                + ",last_version is:" + app.last_version
                + ",last_size is:" + app.last_size
                + ",tag is:" + app.tag
                + ",description is:" + app.desc_url
                + ",app_description is:" + app.app_desc_url
                + ",update_log is:" + app.update_log
                + ",author is:" + app.author
                + ",release_time is:" + app.release_time
                + ",property is:" + app.property);
        cursor.close();
    }

    public static void updateAppTagsForList(ContentResolver resolver, ArrayList<PluginEntity> plugins, int type) {
        // Applies the same tag type to each plugin in order; plugins without a stored row are
        // logged and skipped by updateAppTags.
        for (int i = 0; i < plugins.size(); i++) {
            PluginEntity app = plugins.get(i);
            updateAppTags(resolver, app, type);
        }
    }

    public static void markAppListExist(ContentResolver resolver, PluginEntity app) {
        // Marks the row as present in the latest list by setting app_list_exist to "1", so
        // deleteUnusedApps keeps it.
        ContentValues values = new ContentValues();
        values.put("app_list_exist", "1");
        String plugin_id = app.plugin_id;
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(app.plugin_id + "is setAppListExitField:");
            resolver.update(appListUri, values, "plugin_id = ?", new String[]{app.plugin_id});
        }
        cursor.close();
    }

    public static void clearAppListExistFlag(ContentResolver resolver) {
        // Resets app_list_exist to "0" on every row, because the update has no selection. On an
        // empty table, the loop body never runs, so no update or change notification happens.
        Cursor cursor = resolver.query(appListUri, appListColumns, null, null, null);
        ContentValues values = new ContentValues();
        values.put("app_list_exist", "0");
        while (cursor.moveToNext()) {
            resolver.update(appListUri, values, null, null);
        }
        LogUtil.debug("clearAllAppsListExitField");
        cursor.close();
    }

    public static void syncPluginList(ContentResolver resolver, ArrayList<PluginEntity> plugins) {
        // The order is required. Clearing first means only plugins in this list get marked, and
        // deleteUnusedApps then removes every row left at "0". For example, stored A, B and C with
        // a list of A and C leaves A and C, and deletes B. An empty list deletes every row.
        clearAppListExistFlag(resolver);
        for (int i = 0; i < plugins.size(); i++) {
            PluginEntity app = plugins.get(i);
            saveAppEntityWithVersionCheck(resolver, app);
            markAppListExist(resolver, app);
        }
        deleteUnusedApps(resolver);
    }

    public static void deleteUnusedApps(ContentResolver resolver) {
        // Walks every app_list row and deletes each one whose app_list_exist is not "1"; a null
        // flag counts as not "1", so that row is deleted too.
        Cursor cursor = resolver.query(appListUri, appListColumns, null, null, null);
        while (cursor.moveToNext()) {
            String plugin_id = nullToEmpty(cursor.getString(cursor.getColumnIndex("plugin_id")));
            String app_list_exist = cursor.getString(cursor.getColumnIndex("app_list_exist"));
            app_list_exist = (app_list_exist == null ? "" : app_list_exist);
            if (!app_list_exist.equals("1")) {
                LogUtil.debug(plugin_id + " is useless, we delete it");
                deleteAppRecord(resolver, plugin_id);
            }
        }
        cursor.close();
    }

    /** Drops the market's kept app list (a new router or account syncs it again). */
    public static void clearCache(ContentResolver resolver) {
        // A null selection removes every app_list row; the global_parameter table is left
        // untouched.
        resolver.delete(appListUri, null, null);
    }

    /** The kept app list has an app (a sync has filled it). */
    public static boolean hasMarketData(ContentResolver resolver) {
        return countApps(resolver, null, null) > 0;
    }

    /** An app of the kept list came from the cloud (it has the cloud's icon). */
    public static boolean hasCloudData(ContentResolver resolver) {
        return countApps(resolver, "app_icon_url IS NOT NULL AND app_icon_url != ''", null) > 0;
    }

    /** The router holds this plug-in itself (the kept app has the router's icon). */
    public static boolean hasLocalPlugin(ContentResolver resolver, String plugin_id) {
        return countApps(resolver, "plugin_id = ? AND local_app_icon_url IS NOT NULL AND local_app_icon_url != ''", new String[]{plugin_id}) > 0;
    }

    private static int countApps(ContentResolver resolver, String selection, String[] args) {
        // The only helper that checks for a null cursor; it reports 0 in that case instead of
        // failing.
        Cursor cursor = resolver.query(appListUri, appListColumns, selection, args, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public static void deleteAppRecord(ContentResolver resolver, String plugin_id) {
        // Deletes all rows with this plugin_id after confirming one exists; a missing plugin only
        // skips the delete.
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + "is deleteOneAppRecord");
            resolver.delete(appListUri, "plugin_id = ?", new String[]{plugin_id});
        }
        cursor.close();
    }

    public static String getPluginIdByName(ContentResolver resolver, String name) {
        // Returns the plugin_id of the first row whose name matches, even if several rows share
        // the name. It returns "" when none match, and null if the matched row's plugin_id is
        // null.
        String pluginId = "";
        Cursor cursor = resolver.query(appListUri, appListColumns, "name = ?", new String[]{name}, null);
        if (cursor.getCount() >= 1) {
            if (cursor.moveToFirst()) {
                pluginId = cursor.getString(cursor.getColumnIndex("plugin_id"));
                LogUtil.debug("find " + name + "'s pluginId:" + pluginId);
            } else {
                cursor.close();
                LogUtil.error("cannot find the plugin");
                return "";
            }
        }
        cursor.close();
        return pluginId;
    }

    public static String getPluginIdByLastName(ContentResolver resolver, String name) {
        // Same lookup as getPluginIdByName but on last_name, the column saveAppInfo fills from the
        // entity's separate last_name field.
        String pluginId = "";
        Cursor cursor = resolver.query(appListUri, appListColumns, "last_name = ?", new String[]{name}, null);
        if (cursor.getCount() >= 1) {
            if (cursor.moveToFirst()) {
                pluginId = cursor.getString(cursor.getColumnIndex("plugin_id"));
                LogUtil.debug("find " + name + "'s pluginId:" + pluginId);
            } else {
                cursor.close();
                LogUtil.error("cannot find the plugin");
                return "";
            }
        }
        cursor.close();
        return pluginId;
    }

    public static void saveAppList(ContentResolver resolver, ArrayList<PluginEntity> plugins) {
        // Same clear, save, mark and delete sequence as syncPluginList, but it uses saveAppEntity.
        // As a result, can_update is not written and no version-change event is posted.
        clearAppListExistFlag(resolver);
        for (int i = 0; i < plugins.size(); i++) {
            PluginEntity app = plugins.get(i);
            saveAppEntity(resolver, app);
            markAppListExist(resolver, app);
        }
        deleteUnusedApps(resolver);
    }

    public static String getLocalWebzipUrl(ContentResolver resolver, String plugin_id) {
        // Unlike the other getters, which start from "", this one returns null when no row has
        // this plugin_id.
        String webzipUrl = null;
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + " is getAppWebzipDownloadUrlLocal");
            if (cursor.moveToFirst()) {
                webzipUrl = cursor.getString(cursor.getColumnIndex(""));
            } else {
                cursor.close();
                return "";
            }
        }
        cursor.close();
        return webzipUrl;
    }

    public static String getCloudWebzipUrl(ContentResolver resolver, String plugin_id) {
        // Same lookup as getLocalWebzipUrl, and it also returns null when no row matches.
        String webzipUrl = null;
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + " is getAppWebzipDownloadUrlCloud");
            if (cursor.moveToFirst()) {
                webzipUrl = cursor.getString(cursor.getColumnIndex(""));
            } else {
                cursor.close();
                return "";
            }
        }
        cursor.close();
        return webzipUrl;
    }

    public static String getCloudWebzipUrlNoUpdate(ContentResolver resolver, String plugin_id) {
        // Uses getColumnIndexOrThrow, so a column missing from the projection throws
        // IllegalArgumentException, whereas the two getters above fall back to getColumnIndex.
        String webzipUrl = null;
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + " is getAppWebzipDownloadUrlCloudWithNoUpdate");
            if (cursor.moveToFirst()) {
                webzipUrl = cursor.getString(cursor.getColumnIndexOrThrow(""));
            } else {
                cursor.close();
                return "";
            }
        }
        cursor.close();
        return webzipUrl;
    }

    public static List<String> getPendingDownloadIds(ContentResolver resolver) {
        // Collects plugin_ids whose status is "0" and whose web_zip_installed is null or "0". For
        // example, status "0" with installed null is listed, status "0" with installed "1" is
        // skipped, and any other status is skipped before the install flag is read.
        List<String> pendingDownloadIds = new ArrayList<>();
        Cursor cursor = resolver.query(appListUri, appListColumns, null, null, null);
        while (cursor.moveToNext()) {
            boolean isNeedInstall = cursor.getString(cursor.getColumnIndex("status")).equals("0");
            if (!isNeedInstall) {
                continue;
            }
            boolean isNeedDownload = cursor.getString(cursor.getColumnIndex("web_zip_installed")) == null ||
                    cursor.getString(cursor.getColumnIndex("web_zip_installed")).equals("0");
            if (isNeedDownload) {
                pendingDownloadIds.add(cursor.getString(cursor.getColumnIndex("plugin_id")));
            }
        }
        cursor.close();
        return pendingDownloadIds;
    }

    public static String getAppName(ContentResolver resolver, String plugin_id) {
        // Returns the name column of the first matching row; it gives "" when no row matches and
        // null when the column is null.
        String appName = "";
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + " is getAppNameField");
            if (cursor.moveToFirst()) {
                appName = cursor.getString(cursor.getColumnIndex("name"));
            } else {
                cursor.close();
                return "";
            }
        }
        cursor.close();
        return appName;
    }

    public static String getLastAppName(ContentResolver resolver, String plugin_id) {
        // Returns last_name for the first matching row; it gives "" when no row matches and null
        // when the column holds null.
        String appLastName = "";
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + " is getAppNameField");
            if (cursor.moveToFirst()) {
                appLastName = cursor.getString(cursor.getColumnIndex("last_name"));
            } else {
                cursor.close();
                return "";
            }
        }
        cursor.close();
        return appLastName;
    }

    public static String getDisplayAppName(ContentResolver resolver, String plugin_id) {
        // Shows the new name only when can_update is "1", and the last_name otherwise. A null
        // result becomes "", and each call runs two or three separate queries.
        String name = "";
        name = isAppCanUpdate(resolver, plugin_id) == true ? getAppName(resolver, plugin_id) : getLastAppName(resolver, plugin_id);
        name = name == null ? "" : name;
        return name;
    }

    /**
     * Posts an event when the stored version of a plugin whose web zip is marked installed ("1",
     * setWebZipLocalInstalled) differs from the given version.
     *
     * @param resolver
     * @param plugin_id
     * @param version
     */
    public static void checkInstalledPluginWebZipVersion(ContentResolver resolver, String plugin_id, String version) {
        // Defaults used when no row matches. With no row, webZipInstalled is not "1", so no event
        // is posted.
        String pluginVersion = "";
        String pluginLastVersion = "";
        String webZipInstalled = "";
        String canUpdate = "";

        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(plugin_id + " is checkInstalledPluginWebZipVersion");
            if (cursor.moveToFirst()) {
                pluginVersion = cursor.getString(cursor.getColumnIndex("version"));
                pluginLastVersion = cursor.getString(cursor.getColumnIndex("last_version"));
                // can_update decides which stored version to compare. "1" compares version, and
                // anything else compares last_version. For example, with can_update "1", stored
                // version "1.2", incoming "1.3" and web_zip_installed "1", the event is posted.
                // With can_update "0", stored last_version "1.3" and incoming "1.3", nothing is
                // posted.
                canUpdate = nullToEmpty(cursor.getString(cursor.getColumnIndex("can_update")));
                webZipInstalled = cursor.getString(cursor.getColumnIndex("web_zip_installed"));
            } else {
                cursor.close();
                return;
            }
        }
        cursor.close();

        // Only an explicit "1" counts as installed; null or "0" suppresses the event whatever the
        // versions are.
        boolean isInstalledWebzip = (webZipInstalled != null) && webZipInstalled.equals("1");
        if (canUpdate.equals("1")) {
            if (pluginVersion != null && (!pluginVersion.equals(version)) && isInstalledWebzip) {
                EventBus.getDefault().post(new PluginVersionChangedEvent("", plugin_id));
            }
        } else {
            if (pluginLastVersion != null && (!pluginLastVersion.equals(version)) && isInstalledWebzip) {
                EventBus.getDefault().post(new PluginVersionChangedEvent("", plugin_id));
            }
        }
    }

    public static void updateAppInfo(ContentResolver resolver, String plugin_id, String pluginName, ContentValues values) {
        // Upserts the given values by plugin_id. For an existing row, it applies the same guard as
        // saveAppEntityWithVersionCheck, removing can_update from the caller's own ContentValues
        // object, so that object no longer holds can_update after the call. On insert, the values
        // are used exactly as passed.
        Cursor cursor = resolver.query(appListUri, appListColumns, "plugin_id = ?", new String[]{plugin_id}, null);
        if (cursor.getCount() >= 1) {
            LogUtil.debug(pluginName + " is update");
            if (RouterApplicationActivity.fromNullTabEvent) {
                if (hasForcedUpdate(resolver)) {
                    values.remove("can_update");
                }
            }
            resolver.update(appListUri, values, "plugin_id = ?", new String[]{plugin_id});
        } else {
            LogUtil.debug(pluginName + " is insert");
            resolver.insert(appListUri, values);
        }
        cursor.close();
    }

    public static void saveAppInfo(ContentResolver resolver, PluginsList.PluginInfo app) {
        // Unlike saveAppEntity, this fills the plain and last_ columns from the entity's separate
        // fields, and it stores tag, last_tag and the two tag icon URLs.
        ContentValues values = new ContentValues();
        values.put("plugin_id", app.plugin_id);
        values.put("name", app.name);
        values.put("version", app.version);
        values.put("size", app.size);
        values.put("author", app.author);
        values.put("tag", app.tag);
        values.put("update_log", app.update_log);
        values.put("", app.webzip_url);
        values.put("app_description", app.app_description);
        values.put("app_icon_url", app.app_icon_url);
        values.put("release_time", app.release_time);
        values.put("last_name", app.last_name);
        values.put("last_version", app.last_version);
        values.put("last_size", app.last_size);
        values.put("last_author", app.last_author);
        values.put("last_tag", app.last_tag);
        values.put("last_update_log", app.last_update_log);
        values.put("", app.last_webzip_url);
        values.put("last_app_description", app.last_app_description);
        values.put("last_app_icon_url", app.last_app_icon_url);
        values.put("last_release_time", app.last_release_time);

        values.put("excellentImgUrl", app.excellentImgUrl);
        values.put("goodIcoUrl", app.goodIcoUrl);

        // Setting app_list_exist to "1" here means a row saved this way survives deleteUnusedApps
        // without a separate markAppListExist call.
        values.put("app_list_exist", "1");
        values.put("can_update", app.can_update);
        values.put("status", app.status);
        values.put("property", app.property);
        values.put("description", "0");
        // Runs before updateAppInfo so that it compares the stored version and last_version with
        // the incoming version before they are overwritten.
        checkInstalledPluginWebZipVersion(resolver, app.plugin_id, app.version);
        updateAppInfo(resolver, app.plugin_id, app.name, values);
    }


    /**
     * Returns whether any app row has its description field set to "0".
     *
     * @param resolver
     * @return
     */
    public static boolean hasNoDescriptionApp(ContentResolver resolver) {
        // Counts rows whose description is "0", the value every save helper writes and
        // markNoSupport replaces.
        Cursor cursor = resolver.query(appListUri, appListColumns, "description = ?", new String[]{"0"}, null);
        if (cursor.getCount() >= 1) {
            cursor.close();
            return true;
        } else {
            cursor.close();
        }
        return false;
    }


    /**
     * mark all plugins as not supported
     *
     * @param resolver
     */
    public static void markNoSupport(ContentResolver resolver) {
        // Overwrites description on every row, so hasNoDescriptionApp and hasCanUpdateApp return
        // false until a save helper writes "0" again.
        Cursor cursor = resolver.query(appListUri, appListColumns, null, null, null);
        ContentValues values = new ContentValues();
        values.put("description", "no support");
        resolver.update(appListUri, values, null, null);
        cursor.close();
    }

    public static boolean hasCanUpdateApp(ContentResolver resolver) {
        // True if any row has can_update exactly "1" and description exactly "0". A row with a
        // forced value from "2" to "4", or one marked "no support", does not count.
        Cursor cursor = resolver.query(appListUri, appListColumns, null, null, null);
        while (cursor.moveToNext()) {
            String canUpdate = cursor.getString(cursor.getColumnIndex("can_update"));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            if (canUpdate != null) {
                if (canUpdate.equals("1")) {
                    if (description != null && description.equals("0")) {
                        cursor.close();
                        return true;
                    }
                }
            }
        }
        cursor.close();
        return false;
    }

    public static boolean hasForcedUpdate(ContentResolver resolver) {
        // Scans every app_list row and returns true on the first can_update of "2", "3" or "4".
        // This whole-table result is what makes the save and update paths drop can_update.
        Cursor cursor = resolver.query(appListUri, appListColumns, null, null, null);
        while (cursor.moveToNext()) {
            String canUpdate = cursor.getString(cursor.getColumnIndex("can_update"));
            if (canUpdate != null) {
                if (canUpdate.equals("2") ||
                        canUpdate.equals("3") ||
                        canUpdate.equals("4")) {
                    cursor.close();
                    return true;
                }
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Maps null to "" and passes any other string through unchanged, so callers can call equals on
     * the result.
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

}
