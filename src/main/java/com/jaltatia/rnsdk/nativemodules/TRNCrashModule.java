/*
 * Declares the crash-reporting calls JavaScript makes under the name TRNCrashModule, all left for
 * a subclass to implement. None takes a Promise, so JS fires each report without learning whether
 * it was recorded. The WithParams and React variants add a ReadableMap of extra key-value data.
 */
package com.jaltatia.rnsdk.nativemodules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * Description : 给RN 的crash上报
 */

public abstract class TRNCrashModule extends ReactContextBaseJavaModule {
    private final static String TAG = TRNCrashModule.class.getSimpleName();
    private ReactApplicationContext mContext;

    public TRNCrashModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        // JS code reaches the module by this exact name.
        return "TRNCrashModule";
    }

    @ReactMethod
    public abstract void recordException(String type,  String name, String message);

    @ReactMethod
    public abstract void recordExceptionWithParams(String type,  String name, String message, ReadableMap params);

    @ReactMethod
    public abstract void recordReactException(String type, String name, String message, ReadableMap params);

    @ReactMethod
    public abstract void initCoverageEnv();
}
