/*
 * React Native module, registered as TRNToastDialogAndroid, that lets script code show a toast
 * dialog over the current activity. show posts its work to the UI thread, where it hides any
 * dialog held in mToastDialog, builds a new ToastDialog and shows it on the activity's decor view.
 * dismissPopupWindow dismisses whichever dialog is held, so only one dialog is tracked at a time.
 */
package com.jaltatia.appcomponents.toast;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;

import toastdialog.ToastDialog;

@ReactModule(name = "TRNToastDialogAndroid")
public class TRNToastDialogNativeModule extends ReactContextBaseJavaModule {
    public static final String REACT_CLASS = "TRNToastDialogAndroid";
    private static final String TAG = "TRNToastDialogNativeModule";

    /**
     * Holds the most recently created dialog. It is replaced on every show call, even when no
     * activity exists to display it.
     */
    private ToastDialog mToastDialog;

    public TRNToastDialogNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void show(final String desc, final int iconType, final String position, final int duration) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToastDialog == null) {
                    mToastDialog = new ToastDialog(getReactApplicationContext(),false);
                    if (getCurrentActivity() != null) {
                        mToastDialog.show(desc, iconType, position, duration, getCurrentActivity().getWindow().getDecorView());
                    } else {
                        Log.e(TAG, "Current Activity is null, toast failed.");
                    }
                } else {
                    //先隐藏上一个
                    mToastDialog.hide();
                    mToastDialog = new ToastDialog(getReactApplicationContext(),false);
                    if (getCurrentActivity() != null) {
                        mToastDialog.show(desc, iconType, position, duration, getCurrentActivity().getWindow().getDecorView());
                    } else {
                        Log.e(TAG, "Current Activity is null, toast failed.");
                    }
                }
            }
        });
    }


    public void dismissPopupWindow() {
        if (mToastDialog != null) {
            mToastDialog.dismiss();
        }
    }

}
