/*
 * Lets JavaScript check and request Android runtime permissions through PermissionsUtilsKt,
 * exposed as TRNPermissionModule. The two request methods pass the current activity and a listener
 * to requestPermission. They resolve the JS promise with true from onPermissionGranted or false
 * from onPermissionDenied. The two check methods resolve at once with the result of
 * hasPermissions. No method rejects its promise, so JS sees a denial as false, not as an error.
 */
package com.jaltatia.rnsdk.nativemodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.jaltatia.phone.permission.PermissionListener;
import com.jaltatia.phone.permission.PermissionsUtilsKt;

import java.util.List;

import tracelog.MethodTrace;

public class TRNPermissionModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mContext;

    public TRNPermissionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
        return "TRNPermissionModule";
    }

    @ReactMethod
    public void requestPermissions(ReadableArray permissions, final Promise promise) {
        MethodTrace.enter(5925);
        // Copies the JS array into a String[] of the same size, so two names give a two-element
        // array, before handing it to the Kotlin helper.
        String[] perms = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            perms[i] = permissions.getString(i);
        }
        // The promise settles only when the helper calls back; if neither callback runs, the JS
        // side stays pending.
        PermissionsUtilsKt.requestPermission(getCurrentActivity(), new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> list) {
                MethodTrace.enter(5897);
                promise.resolve(true);
                MethodTrace.exit(5897);
            }

            @Override
            public void onPermissionDenied(List<String> list, boolean b) {
                MethodTrace.enter(5900);
                // The denied list and the boolean flag are ignored, so JS receives only a bare
                // false.
                promise.resolve(false);
                MethodTrace.exit(5900);
            }
        }, perms);
        MethodTrace.exit(5925);
    }

    @ReactMethod
    public void requestPermission(String permission, final Promise promise) {
        MethodTrace.enter(5912);
        // Same flow as requestPermissions but for one permission name, passed without building an
        // array.
        PermissionsUtilsKt.requestPermission(getCurrentActivity(), new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> list) {
                MethodTrace.enter(5889);
                promise.resolve(true);
                MethodTrace.exit(5889);
            }

            @Override
            public void onPermissionDenied(List<String> list, boolean b) {
                MethodTrace.enter(5892);
                promise.resolve(false);
                MethodTrace.exit(5892);
            }
        }, permission);
        MethodTrace.exit(5912);
    }

    @ReactMethod
    public void hasPermissions(ReadableArray permissions, Promise promise) {
        MethodTrace.enter(5943);
        String[] perms = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            perms[i] = permissions.getString(i);
        }
        // Resolved synchronously inside this call, with whatever the helper returns for the whole
        // array.
        promise.resolve(PermissionsUtilsKt.hasPermissions(getCurrentActivity(), perms));
        MethodTrace.exit(5943);
    }

    @ReactMethod
    public void hasPermission(String permission, Promise promise) {
        MethodTrace.enter(5934);
        promise.resolve(PermissionsUtilsKt.hasPermissions(getCurrentActivity(), permission));
        MethodTrace.exit(5934);
    }
}
