/*
 * Declares event-recording calls, exposed to JavaScript as TRNDataRecordModule, for a subclass to
 * implement; none returns a result to JS.
 */
package com.jaltatia.rnsdk.nativemodules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

public abstract class TRNDataRecordModule extends ReactContextBaseJavaModule {
    private final static String TAG = TRNDataRecordModule.class.getSimpleName();
    private ReactApplicationContext mContext;

    public TRNDataRecordModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "TRNDataRecordModule";
    }

    @ReactMethod
    public abstract void recordEvent(String eventName, boolean is5G, ReadableMap idMap);

    public abstract void recordEvent(String eventName, boolean is5G, Map<String, String> params);

    @ReactMethod
    public abstract void recordOnlineStatusEvent(String eventName, ReadableMap params);

}
