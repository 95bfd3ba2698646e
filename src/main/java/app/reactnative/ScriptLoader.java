/*
 * Thin wrappers that log a debug message and hand a script to a CatalystInstance, either from the
 * app's assets or from a file path.
 */
package app.reactnative;

import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;

import app.log.DebugLog;

import tracelog.MethodTrace;

public class ScriptLoader {

    public static final String TAG;

    static {
        MethodTrace.enter(5339);
        TAG = ScriptLoader.class.getSimpleName();
        MethodTrace.exit(5339);
    }


    public static void loadScriptFromAssets(Context context, CatalystInstance catalystInstance, String assetName, boolean loadSynchronously) {
        MethodTrace.enter(5330);
        if (!assetName.startsWith("assets://")) {
            assetName = "assets://" + assetName;
        }
        DebugLog.logDebug(TAG, "loadScriptFromAssets, src: " + assetName);
        catalystInstance.loadScriptFromAssets(context.getAssets(), assetName, loadSynchronously);
        MethodTrace.exit(5330);
    }

    public static void loadScriptFromFile(String fileName, CatalystInstance catalystInstance, String sourceURL, boolean loadSynchronously) {
        MethodTrace.enter(5335);
        DebugLog.logDebug(TAG, "loadScriptFromFile, fileName: " + fileName + ", src: " + sourceURL);
        // Unlike the asset path, fileName and sourceURL are passed on exactly as given.
        catalystInstance.loadScriptFromFile(fileName, sourceURL, loadSynchronously);
        MethodTrace.exit(5335);
    }
}
