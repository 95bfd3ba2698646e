// Stand-in for the Xiaomi MiPush SDK's logger hook (not served): the app hands the SDK a callback
// that the SDK's own log lines go to; the stand-in SDK logs through it.
package tl;

import android.content.Context;

/** The SDK's log settings for the app (the stand-in has none to read). */
public final class ConfigFetcher {
    private static final ConfigFetcher INSTANCE = new ConfigFetcher();

    public static ConfigFetcher getInstance(Context context) {
        return INSTANCE;
    }
}
