/*
 * Resolves the CatalystInstance behind a ReactNativeHost and loads scripts into it at most once
 * per key. A static set records the asset names and source URLs already loaded. Both load methods
 * check and fill that same set, so a key recorded by either kind of load blocks both until
 * clearLoadedScripts empties it.
 */
package app.reactnative;

import android.content.Context;
import android.util.Log;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;

import java.util.HashSet;
import java.util.Set;

import tracelog.MethodTrace;

public class ReactInstanceHelper {

    public static final String TAG;


    /**
     * Returns null, with an error log, when the host has no instance manager or the manager has no
     * current React context yet.
     */
    public static CatalystInstance getCatalystInstance(ReactNativeHost reactNativeHost) {
        MethodTrace.enter(5372);
        final ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();
        if (reactInstanceManager == null) {
            Log.e(TAG, "manager is null!!");
            MethodTrace.exit(5372);
            return null;
        }
        ReactContext context = reactInstanceManager.getCurrentReactContext();
        if (context == null) {
            Log.e(TAG, "context is null!!");
            MethodTrace.exit(5372);
            return null;
        }
        CatalystInstance catalystInstance = context.getCatalystInstance();
        MethodTrace.exit(5372);
        return catalystInstance;
    }


    public static Set<String> loadedScripts;

    static {
        MethodTrace.enter(5392);
        TAG = ReactInstanceHelper.class.getSimpleName();
        loadedScripts = new HashSet<String>();
        MethodTrace.exit(5392);
    }

    public static void loadScriptFromAssetsOnce(Context context, CatalystInstance catalystInstance, String assetName, boolean loadSynchronously) {
        MethodTrace.enter(5382);
        if (loadedScripts.contains(assetName)) {
        } else {
            ScriptLoader.loadScriptFromAssets(context, catalystInstance, assetName, loadSynchronously);
            // Added only after the loader returns, so a load that throws leaves the key out and a
            // later call tries again.
            loadedScripts.add(assetName);
        }
        MethodTrace.exit(5382);
    }

    public static void loadScriptFromFileOnce(String fileName, CatalystInstance catalystInstance, String sourceURL, boolean loadSynchronously) {
        MethodTrace.enter(5386);
        // Keyed by sourceURL, not fileName, so two files given the same source URL load only once.
        if (loadedScripts.contains(sourceURL)) {
        } else {
            ScriptLoader.loadScriptFromFile(fileName, catalystInstance, sourceURL, loadSynchronously);
            loadedScripts.add(sourceURL);
        }
        MethodTrace.exit(5386);
    }

    public static void clearLoadedScripts() {
        MethodTrace.enter(5389);
        if (loadedScripts != null) {
            loadedScripts.clear();
        }
        MethodTrace.exit(5389);
    }
}
