/*
 * Produces one cache key per package that reflects the installed app's version code, and memoizes
 * it by package name. When the package info can't be read, a random UUID is used instead, which
 * gives a key that is unique for this process.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cache.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ApplicationVersionSignature {
  /**
   * Shared across threads; each package name maps to the first key stored for it.
   */
  public static final ConcurrentHashMap<String, Key> signatureCache = new ConcurrentHashMap<>();

  public static Key getVersionSignature(Context context) {
    String packageName = context.getPackageName();

    Key signature = signatureCache.get(packageName);

    if (signature == null) {
      signature = createVersionSignature(context);
      // Two threads may both build a key here, but `putIfAbsent` keeps the first one stored and
      // both callers return that same instance.
      Key alt = signatureCache.putIfAbsent(packageName, signature);

      return (alt == null ? signature : alt);
    }

    return signature;
  }

  public static Key createVersionSignature(Context context) {
    PackageInfo packageInfo = null;

    try {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // For example, version code 42 gives the signature string `42`; a failed lookup uses a fresh
    // random UUID string.
    String data = packageInfo != null
        ? String.valueOf(packageInfo.versionCode)
        : UUID.randomUUID().toString();

    return new StringSignature(data);
  }
}
