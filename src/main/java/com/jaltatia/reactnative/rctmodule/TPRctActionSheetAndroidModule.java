/*
 * Exposes a bridge method that reads the options array, optional title and cancel index from a JS
 * map, then posts an ActionSheetTask to the UI thread of the top-level activity.
 */
package com.jaltatia.reactnative.rctmodule;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

/**
 * Shows a native action sheet dialog with the options passed from JS.
 */
@ReactModule(name = "TPAndroidActionSheet")
public class TPRctActionSheetAndroidModule extends ReactContextBaseJavaModule {
    public TPRctActionSheetAndroidModule(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @ReactMethod
    public void showActionSheetWithOptions(ReadableMap options, Callback callback) {

        // Without an options array nothing is shown and the callback is never invoked; the same
        // happens below when no activity is current.
        if(!options.hasKey("options")) {
            return;
        }
        String title = null;

        if(options.hasKey("title")) {
            title = options.getString("title");
        }

        ReadableArray buttons = options.getArray("options");

        if(options.hasKey("destructiveButtonIndex")) {
            int destructiveIndex = options.getInt("destructiveButtonIndex");
        }

        int cancelButtonIndex = -1;

        if(options.hasKey("cancelButtonIndex")) {
            cancelButtonIndex = options.getInt("cancelButtonIndex");
        }

        Activity aty = getCurrentActivity();
        if(aty == null) {
            return;
        }
        // Walks up to the outermost parent activity so the dialog is created from the top-level
        // activity rather than an embedded child.
        while(aty.getParent() != null) {
            aty = aty.getParent();
        }
        // The dialog is built inside run, so the task is posted to the UI thread rather than run
        // on the bridge thread.
        aty.runOnUiThread(new ActionSheetTask(this, buttons, cancelButtonIndex, aty, title, callback));
    }

    @Override
    public String getName() {
        return "TPAndroidActionSheet";
    }
}
