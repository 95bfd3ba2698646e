/*
 * Builds React Native maps for storage failures, each with a fixed message and, when given, the
 * key involved.
 */
package app.storage;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import javax.annotation.Nullable;

/**
 * Helper utility class to generate new WritableMaps for common failure scenarios
 */
public class StorageErrors {
  public static WritableMap databaseError(@Nullable String key) {
    return createError(key, "Database Error");
  }

  /**
   * A null key leaves the map with only a `message` entry; otherwise `key` is added next to it.
   */
  public static WritableMap createError(@Nullable String key, String message) {
    WritableMap errorData = Arguments.createMap();
    errorData.putString("message", message);
    if (key != null) {
      errorData.putString("key", key);
    }
    return errorData;
  }

  public static WritableMap invalidKeyError(@Nullable String key) {
    return createError(key, "Invalid key");
  }

  public static WritableMap invalidValueError(@Nullable String key) {
    return createError(key, "Invalid Value");
  }
}
