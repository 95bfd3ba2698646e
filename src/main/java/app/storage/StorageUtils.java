/*
 * Helpers for a key-value SQLite table named `catalystLocalStorage`: building key placeholders,
 * reading string arrays, and reading, deep-merging and upserting JSON values. `mergeAndStore` ties
 * them together by reading the old value with `getValue`, merging with `mergeJsonObjects`, and
 * writing with `insertOrReplace`.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;

import java.util.Arrays;
import java.util.Iterator;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Combined class for storage utilities.
 */
public class StorageUtils {
  /**
   * Get a SQL statement like: key in (?, ?, ...) with `keyCount` number of placeholders
   */
  public static String buildPlaceholders(int keyCount) {
    // For example, 3 gives `key IN (?, ?, ?)`, 0 gives `key IN ()`, and a negative count throws
    // `NegativeArraySizeException`.
    String[] list = new String[keyCount];
    Arrays.fill(list, "?");
    return "key IN (" + TextUtils.join(", ", list) + ")";
  }

  /**
   * Convert a RN ReadableArray to a String array
   */
  public static String[] toStringArray(ReadableArray array, int offset, int lengthLimit) {
    // Reads `lengthLimit` entries starting at `offset`; for example, offset 2 with limit 3 reads
    // indices 2, 3 and 4, so the caller must keep `offset + lengthLimit` within the array.
    String[] sArray = new String[lengthLimit];
    for (int i = 0; i < lengthLimit; i++) {
      sArray[i] = array.getString(offset + i);
    }
    return sArray;
  }

  // Recursively merges `from` into `into`, modifying `into` in place
  public static void mergeJsonObjects(JSONObject into, JSONObject from) throws JSONException {
    Iterator<String> keys = from.keys();
    while (keys.hasNext()) {
      String key = keys.next();

      JSONObject value = from.optJSONObject(key);
      JSONObject intoValue = into.optJSONObject(key);

      // When either side is not a JSON object, `from` simply overwrites. For example, merging
      // `{"a":{"y":3}}` into `{"a":{"x":1,"y":2}}` gives `{"a":{"x":1,"y":3}}`.
      if (value == null || intoValue == null) {
        into.put(key, from.get(key));
      } else {
        mergeJsonObjects(intoValue, value);
        into.put(key, intoValue);
      }
    }
  }

  @Nullable
  public static String getValue(SQLiteDatabase db, String key) {
    Cursor cursor = db.query(
        "catalystLocalStorage",
        new String[]{"value"},
        "key=?",
        new String[]{key},
        null,
        null,
        null);
    try {
      // A missing key returns null; the `finally` block closes the cursor on every path.
      if (!cursor.moveToFirst()) {
        return null;
      }

      return cursor.getString(0);
    } finally {
      cursor.close();
    }
  }

  public static boolean mergeAndStore(SQLiteDatabase db, String key, String newValue) throws JSONException {
    // With no stored value the new string is written unchanged. Otherwise both strings must parse
    // as JSON objects, or a `JSONException` is thrown before anything is written.
    String oldValue = getValue(db, key);
    if (oldValue != null) {
      JSONObject oldJSON = new JSONObject(oldValue);
      mergeJsonObjects(oldJSON, new JSONObject(newValue));
      newValue = oldJSON.toString();
    }

    return insertOrReplace(db, key, newValue);
  }

  public static boolean insertOrReplace(SQLiteDatabase db, String key, String value) {
    ContentValues cv = new ContentValues();
    cv.put("key", key);
    cv.put("value", value);
    // Returns false only when `insertWithOnConflict` reports -1, its failure result;
    // `CONFLICT_REPLACE` overwrites a row that conflicts on a constraint.
    return -1L != db.insertWithOnConflict(
        "catalystLocalStorage", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
  }
}
