/*
 * Lets JavaScript, through the module name TRNPluginManagerModule, fetch a plugin's description by
 * ID. getPluginInfoById asks the PluginEnvironment singleton, which TPBaseApplication.onCreate
 * initialises. It resolves the promise with the info serialised to a JSON string by Gson, or with
 * null when no plugin matches, and never rejects.
 */
package com.jaltatia.rnsdk.nativemodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.jaltatia.rnsdk.pluginmanager.bean.TPPluginInfo;

import app.config.PluginEnvironment;

import tracelog.MethodTrace;

public class TRNPluginManagerModule extends ReactContextBaseJavaModule {

    private final static String TAG;
    private ReactApplicationContext mContext;

    static {
        MethodTrace.enter(5964);
        TAG = TRNPluginManagerModule.class.getSimpleName();
        MethodTrace.exit(5964);
    }

    public TRNPluginManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
        return "TRNPluginManagerModule";
    }

    //通过插件ID获取插件信息
    @ReactMethod
    public void getPluginInfoById(String pluginID, Promise promise) {
        MethodTrace.enter(5959);
        TPPluginInfo info = PluginEnvironment.getInstance().getPluginInfo(pluginID);
        if (info != null) {
            // JS receives a string, not a map, and must parse it itself.
            String json = new Gson().toJson(info);
            promise.resolve(json);
        } else {
            promise.resolve(null);
        }
        MethodTrace.exit(5959);
    }
}
