/*
 * Reads and writes plugin records in the plugin_info table through one writable SQLiteDatabase,
 * which the constructor opens and every method shares. Writes go through fillValues, which
 * flattens a TPPluginInfo into column values and joins list fields into underscore-separated
 * strings. Reads go through readPluginInfo and readVersionInfo, which rebuild objects from a
 * cursor via getStringColumn and getIntColumn and split those strings back into lists. Lookups by
 * id match a plugin's rows across versions, while deletePlugin and updateIntField also match
 * versionCode, the other half of the primary key.
 */
package app.plugin.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginInfo;
import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginVersionInfo;

import java.util.ArrayList;
import java.util.Arrays;

import app.log.DebugLog;
import org.json.JSONObject;
import tracelog.MethodTrace;

/**
 * 下载的插件包数据库操作
 */
public class PluginInfoDao {
    /**
     * Log tag, set once when the class loads to the class's simple name.
     */
    public static final String TAG;

    public final PluginDatabaseHelper dbHelper;
    public final SQLiteDatabase database;

    static {
        MethodTrace.enter(9947);
        TAG = PluginInfoDao.class.getSimpleName();
        MethodTrace.exit(9947);
    }

    public PluginInfoDao(Context context){
        MethodTrace.enter(9228);
        dbHelper = new PluginDatabaseHelper(context);
        // getWritableDatabase opens the file before any method can run, and the first time it
        // creates the table through the helper's onCreate.
        database = dbHelper.getWritableDatabase();
        MethodTrace.exit(9228);
    }

    /**
     * Puts "_" between items only. For example, ["a", "b", "c"] becomes "a_b_c", and an empty list
     * becomes "".
     */
    public final String joinList(ArrayList<String> list) {
        MethodTrace.enter(9886);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) sb.append("_");
        }
        String result = sb.toString();
        MethodTrace.exit(9886);
        return result;
    }

    public final void fillValues(ContentValues values, TPPluginInfo pluginInfo){
        MethodTrace.enter(9433);
        values.put("id", pluginInfo.id);
        values.put("versionCode", pluginInfo.versionCode);
        values.put("versionName", pluginInfo.versionName);
        values.put("versionLog", pluginInfo.versionLog);

        values.put("name", pluginInfo.name);
        values.put("type", pluginInfo.type);

        values.put("functionType", pluginInfo.functionType);
        // List fields are stored as joined strings; readPluginInfo splits them on the same
        // separator to rebuild the lists.
        values.put("functionTag", joinList(pluginInfo.functionTag));
        values.put("capabilities", joinList(pluginInfo.capabilities));

        values.put("minSdkVersion", pluginInfo.minSdkVersion);
        values.put("maxSdkVersion", pluginInfo.maxSdkVersion);
        values.put("targetSdkVersion", pluginInfo.targetSdkVersion);
        values.put("pluginIndex", pluginInfo.index);
        values.put("publishTime", pluginInfo.publishTime);
        values.put("developer", pluginInfo.developer);
        values.put("status", pluginInfo.status);

        MethodTrace.exit(9433);
    }

    public void deletePlugin(TPPluginInfo info){
        MethodTrace.enter(9245);
        // Removes only the row whose id and versionCode both match, which is one version of the
        // plugin.
        database.delete("plugin_info",
                "id = ? and versionCode = ?",
                new String[]{info.id, Integer.toString(info.versionCode)});
        DebugLog.logDebug(TAG, "#### delete: " + info);
        MethodTrace.exit(9245);
    }

    public void deleteById(String pluginId) {
        MethodTrace.enter(9253);
        // Removes every version of the plugin; nums is the count of deleted rows, 0 when none
        // matched.
        int nums = database.delete("plugin_info", "id = ?", new String[]{pluginId});
        DebugLog.logDebug(TAG, "#### delete: " + pluginId + " x" + nums);
        MethodTrace.exit(9253);
    }

    public void deleteAll() {
        MethodTrace.enter(9248);
        // A null where clause makes delete remove every row in the table.
        database.delete("plugin_info", null,  new String[]{});
        DebugLog.logDebug(TAG, "#### delete All ");
        MethodTrace.exit(9248);
    }

    public TPPluginVersionInfo findVersionInfo(String pluginId) {
        MethodTrace.enter(9396);
        // Only rows with status at least 2 qualify. With no order given, the first row the cursor
        // returns is used, and null means no qualifying row.
        Cursor cursor = database.query("plugin_info", null,
                "id = ? and status >= ?",
                new String[]{pluginId, Integer.toString(2)},
                null, null, null);
        TPPluginVersionInfo result;
        if (cursor.moveToNext()){
            result = new TPPluginVersionInfo();
            readVersionInfo(cursor, result);
        } else {
            result = null;
        }
        cursor.close();
        MethodTrace.exit(9396);
        return result;
    }

    public TPPluginInfo findPluginInfo(String pluginId){
        MethodTrace.enter(9278);
        Cursor cursor = database.query("plugin_info", null,
                "id = ? and status >= ?",
                new String[]{pluginId, Integer.toString(2)},
                null, null, null, null);
        TPPluginInfo result = null;
        // Each pass overwrites result, so the returned object is the last qualifying row the
        // cursor yields, or null if there is none.
        while (cursor.moveToNext()){
            result = new TPPluginInfo();
            readPluginInfo(cursor, result);
            DebugLog.logDebug(TAG, "#### getCurPluginInfo: " + result);
        }
        cursor.close();
        MethodTrace.exit(9278);
        return result;
    }

    public final void readPluginInfo(Cursor cursor, TPPluginInfo result){
        MethodTrace.enter(9917);
        result.id = getStringColumn(cursor,  "id");
        result.versionCode = getIntColumn(cursor, "versionCode");
        result.versionName = getStringColumn(cursor,  "versionName");
        result.versionLog = getStringColumn(cursor,  "versionLog");

        result.name = getStringColumn(cursor,  "name");
        result.type = getStringColumn(cursor,  "type");
        result.minSdkVersion = getStringColumn(cursor,  "minSdkVersion");
        result.maxSdkVersion = getStringColumn(cursor,  "maxSdkVersion");
        result.targetSdkVersion = getStringColumn(cursor,  "targetSdkVersion");
        result.index = getStringColumn(cursor,  "pluginIndex");
        result.functionType = getStringColumn(cursor,  "functionType");
        result.developer = getStringColumn(cursor,  "developer");
        result.publishTime = getStringColumn(cursor,  "publishTime");
        result.extendSrcUrl = getStringColumn(cursor,  "extendSrcUrl");

        result.status = getIntColumn(cursor, "status");

        String tags = getStringColumn(cursor,  "functionTag");
        // Reverses joinList: "a_b" becomes the two items "a" and "b", which are appended to the
        // object's list.
        String[] tagsArr =  tags.split("_");
        result.functionTag.addAll(Arrays.asList(tagsArr));

        String caps = getStringColumn(cursor,  "capabilities");
        String[] capArr = caps.split("_");
        result.capabilities.addAll(Arrays.asList(capArr));

        MethodTrace.exit(9917);
    }

    public ArrayList<TPPluginInfo> listPluginInfos(String pluginId){
        MethodTrace.enter(9290);
        // Unlike the find methods, this ignores status and returns one object per stored version;
        // an empty list means no rows.
        Cursor cursor = database.query("plugin_info", null,
                "id = ?",
                new String[]{pluginId},
                null, null, null, null);
        ArrayList<TPPluginInfo> resultList = new ArrayList<>();
        while (cursor.moveToNext()){
            TPPluginInfo result = new TPPluginInfo();
            readPluginInfo(cursor, result);
            resultList.add(result);
            DebugLog.logDebug(TAG, "#### getCurPluginInfo: " + result);
        }
        cursor.close();
        MethodTrace.exit(9290);
        return resultList;
    }

    public final void readVersionInfo(Cursor cursor, TPPluginVersionInfo result){
        MethodTrace.enter(9931);
        // Fills the nested pluginInfo from the same row first, then reads the version-only
        // columns.
        readPluginInfo(cursor, result.pluginInfo);

        result.releaseVersion = getIntColumn(cursor, "releaseVersion");
        result.upgradeMode = getStringColumn(cursor,  "upgradeMode");

        String cloudJsonStr = getStringColumn(cursor, "cloudJson");
        // Cursor.getString gives null for an SQL NULL, which skips parsing here. A missing column
        // instead yields "", which JSONObject rejects and the catch absorbs.
        if (cloudJsonStr != null){
            try {
                JSONObject cloudJson = new JSONObject(cloudJsonStr);
                result.md5 = cloudJson.optString("md5");
                result.url = cloudJson.optString("url");
                // optString returns "" for a missing key, so parseLong throws and size is not
                // assigned. md5 and url, set above, keep their values.
                result.size = Long.parseLong(cloudJson.optString("size"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MethodTrace.exit(9931);
    }

    public void insertPluginInfo(TPPluginInfo pluginInfo){
        MethodTrace.enter(9236);
        ContentValues values = new ContentValues();
        fillValues(values, pluginInfo);
        // insert returns the new row ID, or -1 when it fails, such as when a row with the same id
        // and versionCode already exists.
        long id = database.insert("plugin_info", null, values);
        DebugLog.logDebug(TAG, "#### insertPluginInfo: " + id);
        MethodTrace.exit(9236);
    }

    public void updateIntField(TPPluginInfo pluginInfo, int value, String field) {
        MethodTrace.enter(9257);
        ContentValues values = new ContentValues();
        // field is used directly as the column name, so it must match a column in plugin_info.
        // value is written to the row matching id and versionCode.
        values.put(field, value);
        database.update("plugin_info", values,
                "id = ? and versionCode = ?",
                new String[]{pluginInfo.id, Integer.toString(pluginInfo.versionCode)});
        MethodTrace.exit(9257);
    }

    public final int getIntColumn(Cursor c, String column){
        MethodTrace.enter(9938);
        int columnIndex = c.getColumnIndex(column);
        // getColumnIndex returns -1 for an unknown column, and that case reads as 0 instead of
        // throwing.
        if (columnIndex == -1){
            MethodTrace.exit(9938);
            return 0;
        }
        int ret = c.getInt(columnIndex);
        MethodTrace.exit(9938);
        return ret;
    }

    public final String getStringColumn(Cursor c, String column){
        MethodTrace.enter(9943);
        int columnIndex = c.getColumnIndex(column);
        // Same rule for text columns: an unknown column reads as an empty string, while an SQL
        // NULL still comes back as null from getString.
        if (columnIndex == -1){
            MethodTrace.exit(9943);
            return "";
        }
        String ret = c.getString(columnIndex);
        MethodTrace.exit(9943);
        return ret;
    }

}
